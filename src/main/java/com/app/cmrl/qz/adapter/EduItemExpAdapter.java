/*
 * Shows RSFiltrateInfo options as selectable cells and reports tapped positions to an optional
 * OnItemClickListener. Each cell's background and text color follow the item's isSelected flag,
 * which the adapter only reads. Selecting an option means updating the flags in the shared list
 * and refreshing the adapter.
 */
package com.app.cmrl.qz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.app.cmrl.qz.model.RSFiltrateInfo;

import java.util.List;

public class EduItemExpAdapter extends RecyclerView.Adapter<EduItemExpAdapter.EduItemExpViewHolder>{
    private final Context context;
    private final List<RSFiltrateInfo> dataList;
    private OnItemClickListener listener;

    public EduItemExpAdapter(Context context, List<RSFiltrateInfo> dataList){
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public EduItemExpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_edu_exp_item,parent,false);
        return new EduItemExpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EduItemExpViewHolder holder, int position) {
        RSFiltrateInfo info = dataList.get(position);

        // The listener is fetched when the tap happens, so setting it after the rows are bound
        // still works. With none set, taps are ignored.
        holder.itemView.setOnClickListener(v-> {
            if(listener != null){
                listener.onItemClick(position);
            }
        });

        holder.nameTextView.setText(info.getName());

        // Selected cells use the theme color, and unselected ones fall back to color14. Setting
        // both branches keeps recycled holders from showing a stale highlight.
        if(info.isSelected()){
            holder.eduLayout.setBackgroundResource(R.drawable.shape_selected);
            holder.nameTextView.setTextColor(context.getColor(R.color.themeColor));
        } else {
            holder.eduLayout.setBackgroundResource(R.drawable.shape_normal);
            holder.nameTextView.setTextColor(context.getColor(R.color.color14));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class EduItemExpViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout eduLayout;
        TextView nameTextView;

        public EduItemExpViewHolder(@NonNull View itemView) {
            super(itemView);
            eduLayout = itemView.findViewById(R.id.edu_exp_item_layout);
            nameTextView = itemView.findViewById(R.id.edu_exp_item_text);
        }
    }
}
