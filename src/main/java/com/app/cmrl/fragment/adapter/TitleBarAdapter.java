/*
 * Draws a row of TitleBarInfo tabs, each styled by its own selected flag, in one of two visual
 * schemes fixed at construction by isJobIntention. Selection state lives only in the TitleBarInfo
 * items, and the adapter just reads it. To move the highlight, the caller changes isSelected on
 * the items and rebinds them. Tab taps report the bound position to the optional listener.
 */
package com.app.cmrl.fragment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.fragment.model.TitleBarInfo;
import com.app.cmrl.qz.interfaces.OnItemClickListener;

import java.util.List;

public class TitleBarAdapter extends RecyclerView.Adapter<TitleBarAdapter.TitleBarViewHolder> {

    private final Context context;
    private final List<TitleBarInfo> dataList;
    /**
     * Final, so one adapter always uses one scheme. Neither branch needs to undo settings the
     * other branch makes.
     */
    private final boolean isJobIntention;
    private OnItemClickListener listener;

    public TitleBarAdapter(Context context, List<TitleBarInfo> dataList, boolean isJobIntention) {
        this.context = context;
        this.dataList = dataList;
        this.isJobIntention = isJobIntention;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public TitleBarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_title_bar_item, parent, false);
        return new TitleBarViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull TitleBarViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            if (listener != null){
                listener.onItemClick(position);
            }
        });
        TitleBarInfo titleBarInfo = dataList.get(position);
        holder.titleTextView.setText(titleBarInfo.getName());
        // Job intention scheme: text is white in both states. The selected tab is fully opaque at
        // 18sp; other tabs are at 80% alpha and 14sp. setTextSize with a float takes scaled
        // pixels. Both states set alpha, so a recycled view never keeps a dimmed look.
        if (isJobIntention){
            // 求职意向
            if (titleBarInfo.isSelected()){
                holder.titleTextView.setTextColor(context.getColor(R.color.white));
                holder.titleTextView.setAlpha(1f);
                holder.titleTextView.setTextSize(18f);
            }else {

                holder.titleTextView.setTextColor(context.getColor(R.color.white));
                holder.titleTextView.setAlpha(0.8f);
                holder.titleTextView.setTextSize(14f);
            }
            holder.titleTextView.setTypeface(null, Typeface.NORMAL);
        }else {
            // Default scheme: the selected tab uses color22 at 20sp, and others use color66 at
            // 14sp, all bold. Alpha is never changed in this scheme, so it stays at the view's
            // default.
            if (titleBarInfo.isSelected()){
                holder.titleTextView.setTextColor(context.getColor(R.color.color22));
                holder.titleTextView.setTextSize(20f);
            }else {
                holder.titleTextView.setTextColor(context.getColor(R.color.color66));
                holder.titleTextView.setTextSize(14f);
            }
            holder.titleTextView.setTypeface(null, Typeface.BOLD);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class TitleBarViewHolder extends RecyclerView.ViewHolder{
        TextView titleTextView;
        public TitleBarViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.title_bar_text);
        }
    }
}
