/*
 * Binds a list of ButtonInfo items to rows inflated from layout_vip_bar. Each row shows the item's
 * name, colored by its selected flag, and only the first row also shows an extra image. The
 * adapter keeps the caller's list and reads it on every bind without changing it, so a caller that
 * flips selection flags must notify the adapter to see the new colors. Row taps are reported by
 * position through an optional listener set after construction.
 */
package com.app.cmrl.zp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.app.cmrl.zp.model.ButtonInfo;

import java.util.List;

public class VipBarAdapter extends RecyclerView.Adapter<VipBarAdapter.VipBarViewHolder> {

    /**
     * The caller's list, kept by reference: getItemCount and onBindViewHolder both read it, so its
     * current size and contents are what the view shows.
     */
    private final List<ButtonInfo> dataList;
    private final Context context;
    /**
     * May stay null; taps are then ignored, because the click handler checks it on each tap.
     */
    private OnItemClickListener listener;

    public VipBarAdapter(Context context, List<ButtonInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public VipBarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_vip_bar, parent, false);
        return new VipBarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VipBarViewHolder holder, final int position) {
        // The listener is read when the row is tapped, not at bind time, so a listener set after
        // binding still receives clicks.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });

        ButtonInfo info = dataList.get(position);
        holder.titleTextView.setText(info.getName());
        // Only position 0 shows the image. Rows are recycled, so the else branch must hide it
        // again, or a reused view that once held the first row would keep it visible.
        if(position == 0) {
            holder.freeImg.setVisibility(View.VISIBLE);
        } else {
            holder.freeImg.setVisibility(View.GONE);
        }

        if (info.isSelected()) {
            holder.titleTextView.setTextColor(context.getColor(R.color.themeColor));
        } else {
            holder.titleTextView.setTextColor(context.getColor(R.color.color22));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class VipBarViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        ImageView freeImg;

        public VipBarViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.vip_bar_title_text);
            freeImg = itemView.findViewById(R.id.vip_free_img);
        }
    }
}
