/*
 * Lists chosen certificates by name in a removable-tag layout, and a tap anywhere on a row reports
 * its position through OnItemDeleteListener.onDeleteClick. The adapter neither removes the entry
 * nor refreshes itself. The caller owns the list it passed in and must change it and notify the
 * adapter for a removed row to disappear.
 */
package com.app.cmrl.qz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.qz.interfaces.OnItemDeleteListener;
import com.app.cmrl.qz.model.CertificateInfo;

import java.util.List;

public class ChangeCertificateAdapter extends RecyclerView.Adapter<ChangeCertificateAdapter.ChangeCertificateViewHolder>{
    private final Context context;
    private final List<CertificateInfo> dataList;
    private OnItemDeleteListener listener;

    public ChangeCertificateAdapter(Context context, List<CertificateInfo> dataList){
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChangeCertificateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder looks up the text and delete-icon ids of this selection-tag layout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_filtrade_select_item,parent,false);
        return new ChangeCertificateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChangeCertificateViewHolder holder, int position) {
        CertificateInfo info = dataList.get(position);
        holder.nameTextView.setText(info.getName());

        // The whole row view carries the delete click, and nothing happens when no listener has
        // been set.
        holder.itemView.setOnClickListener(v->{
            if(listener != null) listener.onDeleteClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class ChangeCertificateViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        ImageView deleteImg;

        public ChangeCertificateViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.select_job_text);
            deleteImg = itemView.findViewById(R.id.job_delete_img);
        }
    }
}
