/*
 * Lists attached files, each row showing the file name and a line built from a formatted file size
 * plus the update time. Two optional listeners receive events. A tap on the row reports its
 * position. A tap on the row's more icon reports the position together with that icon's on-screen
 * coordinates, which lets the caller place something next to it. Both listeners are looked up when
 * the tap happens, so they may be set after binding.
 */
package com.app.cmrl.qz.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.app.cmrl.qz.interfaces.OnItemPointListener;
import com.app.cmrl.qz.model.AttachedInfo;

import java.util.List;

public class AttachedAdapter extends RecyclerView.Adapter<AttachedAdapter.AttachedViewHolder>{
    private final Context context;
    private final List<AttachedInfo> dataList;
    private OnItemClickListener listener;
    private OnItemPointListener pointListener;

    public AttachedAdapter(Context context, List<AttachedInfo> dataList){
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public void setOnItemPointListener(OnItemPointListener listener){
        this.pointListener = listener;
    }

    @NonNull
    @Override
    public AttachedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_attached_item,parent,false);
        return new AttachedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AttachedViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v->{
            if(listener != null){
                listener.onItemClick(position);
            }
        });

        AttachedInfo info = dataList.get(position);
        holder.titleTextView.setText(info.getName());
        // The size text comes from ToolUtils.calculateFileSize on the raw value and is joined to
        // the update time by a fixed label. String concatenation prints a null update time as the
        // text null.
        holder.sizeTextView.setText(ToolUtils.calculateFileSize(info.getFileSize())+" 更新于 "+info.getUpdateTime());

        holder.moreImg.setOnClickListener(view->{
            // getLocationOnScreen fills the two-slot array with the icon's top-left corner in
            // screen pixels, index 0 for x and 1 for y. An icon drawn at 980, 640 reports
            // onItemPointClick(position, 980, 640).
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];

            if(pointListener != null){
                pointListener.onItemPointClick(position,x,y);
            }
            Log.e("Coordinates", "X: " + x + ", Y: " + y);
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class AttachedViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        TextView sizeTextView;
        ImageView moreImg;

        public AttachedViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.attached_title_text);
            sizeTextView = itemView.findViewById(R.id.attached_size_text);
            moreImg = itemView.findViewById(R.id.attached_more_img);
        }
    }
}
