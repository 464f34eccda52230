/*
 * Shows certificate names as selectable cells, highlighting items whose isSelected flag is set and
 * passing tapped positions to an optional OnItemClickListener. Unlike the adapter's other fields,
 * the list can be replaced through setCredentialData. This lets one adapter instance show
 * successive lists while keeping the same listener and context.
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

public class CredentialAdapter extends RecyclerView.Adapter<CredentialAdapter.CredentialViewHolder>{
    private final Context context;
    /**
     * Not final because setCredentialData replaces it. getItemCount and onBindViewHolder always
     * read the current reference.
     */
    private List<CertificateInfo> dataList;
    private OnItemClickListener listener;

    public CredentialAdapter(Context context, List<CertificateInfo> dataList){
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Only swaps the reference. Rows already on screen keep their old content until the adapter is
     * notified, and a null list makes getItemCount throw.
     */
    public void setCredentialData(List<CertificateInfo> dataList){
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public CredentialViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_credential_end_item,parent,false);
        return new CredentialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CredentialViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v->{
            if(listener != null){
                listener.onItemClick(position);
            }
        });

        CertificateInfo info = dataList.get(position);
        holder.credentialTextView.setText(info.getName());

        // Each branch sets both background and text color, so a recycled holder never keeps the
        // previous row's highlight.
        if(info.isSelected()){
            holder.credentialLayout.setBackgroundResource(R.drawable.shape_selected);
            holder.credentialTextView.setTextColor(context.getColor(R.color.themeColor));
        } else {
            holder.credentialLayout.setBackgroundResource(R.drawable.shape_normal);
            holder.credentialTextView.setTextColor(context.getColor(R.color.color22));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class CredentialViewHolder extends RecyclerView.ViewHolder {
        LinearLayout credentialLayout;
        TextView credentialTextView;

        public CredentialViewHolder(@NonNull View itemView) {
            super(itemView);
            credentialLayout = itemView.findViewById(R.id.credential_cell_layout);
            credentialTextView = itemView.findViewById(R.id.credential_cell_text);
        }
    }
}
