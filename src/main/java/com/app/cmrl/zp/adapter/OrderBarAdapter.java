/*
 * Displays a row of selectable text buttons from ButtonInfo, drawing each one as selected or
 * normal from its isSelected flag. The adapter never changes selection itself: a tap only passes
 * the position to an OnItemClickListener. The flags must therefore be updated elsewhere, and the
 * adapter notified, before a new state is drawn.
 */
package com.app.cmrl.zp.adapter;

import android.annotation.SuppressLint;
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
import com.app.cmrl.zp.model.ButtonInfo;

import java.util.List;

public class OrderBarAdapter extends RecyclerView.Adapter<OrderBarAdapter.OrderBarViewHolder> {

    private final Context context;
    private final List<ButtonInfo> dataList;
    private OnItemClickListener listener;

    public OrderBarAdapter(Context context, List<ButtonInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public OrderBarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bar_item, parent, false);
        return new OrderBarViewHolder(view);
    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    @Override
    public void onBindViewHolder(@NonNull OrderBarViewHolder holder, int position) {
        // The handler is replaced on each bind so it carries the current position; the listener
        // field is read at click time, and a null listener means the tap is ignored.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });

        ButtonInfo buttonInfo = dataList.get(position);
        holder.titleTextView.setText(buttonInfo.getName());

        // Both branches set the background and the text color, so a recycled holder never keeps
        // the look of a previously selected button. Context.getColor needs API 23 or later.
        if (buttonInfo.isSelected()) {
            holder.changeLayout.setBackgroundResource(R.drawable.shape_theme_3);
            holder.titleTextView.setTextColor(context.getColor(R.color.white));
        } else {
            holder.changeLayout.setBackgroundResource(R.drawable.shape_normal_3);
            holder.titleTextView.setTextColor(context.getColor(R.color.color22));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class OrderBarViewHolder extends RecyclerView.ViewHolder {

        LinearLayout changeLayout;
        TextView titleTextView;

        public OrderBarViewHolder(@NonNull View itemView) {
            super(itemView);
            changeLayout = itemView.findViewById(R.id.bar_change_layout);
            titleTextView = itemView.findViewById(R.id.change_bar_text);
        }
    }
}
