/*
 * Shows the chosen FiltrateInfo entries by name and reports taps as removal requests. Tapping
 * anywhere on a row calls the delete listener with that row's position. The adapter never removes
 * anything from dataList itself, so the caller changes the list and must then notify the adapter
 * for the rows to update.
 */
package com.app.cmrl.qz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.fragment.model.FiltrateInfo;
import com.app.cmrl.qz.interfaces.OnItemDeleteListener;

import java.util.List;

public class FiltradeSelectAdapter extends RecyclerView.Adapter<FiltradeSelectAdapter.FiltradeSelectViewHolder> {
    private final Context context;
    private final List<FiltrateInfo> dataList;
    /**
     * Optional; with no listener set, taps do nothing.
     */
    private OnItemDeleteListener listener;

    public FiltradeSelectAdapter(Context context, List<FiltrateInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public FiltradeSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_filtrade_select_item, parent, false);
        return new FiltradeSelectViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull FiltradeSelectViewHolder holder, int position) {
        FiltrateInfo info = dataList.get(position);
        holder.nameTextView.setText(info.getName());
        //设置点击事件
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is the one captured at bind time; for example, tapping the second
                // row reports 1.
                listener.onDeleteClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class FiltradeSelectViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        ImageView deleteImg;

        public FiltradeSelectViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.select_job_text);
            deleteImg = itemView.findViewById(R.id.job_delete_img);
        }
    }
}
