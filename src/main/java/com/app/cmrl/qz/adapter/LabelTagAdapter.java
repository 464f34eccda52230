/*
 * Shows a list of plain strings as tag items and reports each tap with the tapped position. The
 * list is read directly at each bind, so changes to it appear only after the caller notifies the
 * adapter.
 */
package com.app.cmrl.qz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.qz.interfaces.OnItemClickListener;

import java.util.List;

public class LabelTagAdapter extends RecyclerView.Adapter<LabelTagAdapter.LabelTagViewHolder> {
    private final Context context;
    private final List<String> dataList;
    /**
     * Optional; taps do nothing while it is null.
     */
    private OnItemClickListener listener;

    public LabelTagAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @NonNull
    @Override
    public LabelTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_label_tag_item, parent, false);
        return new LabelTagViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull LabelTagViewHolder holder, int position) {
        holder.labelTextView.setText(dataList.get(position));
        //设置点击事件
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class LabelTagViewHolder extends RecyclerView.ViewHolder {
        TextView labelTextView;

        public LabelTagViewHolder(@NonNull View itemView) {
            super(itemView);
            labelTextView = itemView.findViewById(R.id.label_tag_text);
        }
    }
}
