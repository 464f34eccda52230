/*
 * Shows certificate names as selectable cells and reports each tap's position to an optional
 * OnItemClickListener. A cell's look follows the item's isSelected flag: selected cells get the
 * selected background and theme-colored text, others the normal background and a neutral text
 * color. The adapter only reads the selection. For a tap to change the highlight, the caller
 * updates the flags in the shared list and refreshes the adapter.
 */
package com.app.cmrl.qz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.app.cmrl.qz.model.CertificateInfo;

import java.util.List;

public class CertificateItemAdapter extends RecyclerView.Adapter<CertificateItemAdapter.CertificateItemViewHolder>{
    private final Context context;
    private final List<CertificateInfo> dataList;
    private OnItemClickListener listener;

    public CertificateItemAdapter(Context context, List<CertificateInfo> dataList){
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public CertificateItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_credential_cell_item,parent,false);
        return new CertificateItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CertificateItemViewHolder holder, int position) {
        CertificateInfo info = dataList.get(position);

        holder.certificateText.setText(info.getName());

        // The listener field is read when the tap happens, and the position reported is the one
        // this row was bound with.
        holder.itemView.setOnClickListener(v->{
            if(listener != null){
                listener.onItemClick(position);
            }
        });

        // Both branches set the background and the text color. This is needed because recycled
        // holders would otherwise keep the highlight of the row they showed before.
        if(info.isSelected()){
            holder.certificateLayout.setBackgroundResource(R.drawable.shape_selected);
            holder.certificateText.setTextColor(context.getColor(R.color.themeColor));
        } else {
            holder.certificateLayout.setBackgroundResource(R.drawable.shape_normal);
            holder.certificateText.setTextColor(context.getColor(R.color.color22));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class CertificateItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout certificateLayout;
        TextView certificateText;

        public CertificateItemViewHolder(@NonNull View itemView) {
            super(itemView);
            certificateLayout = itemView.findViewById(R.id.certificate_item_layout);
            certificateText = itemView.findViewById(R.id.certificate_item_text);
        }
    }
}
