/*
 * Shows a list of StatusModel entries as single text rows, bold in one colour when selected and
 * normal weight in another otherwise. A row click passes its adapter position to the
 * OnItemClickListener. The caller keeps the list and the selection flags, so after changing either
 * it must notify the adapter to rebind. With the distance flag set, each title is read as an
 * integer, divided by 1000 and given a "km" suffix.
 */
package com.app.cmrl.fragment.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.fragment.model.StatusModel;
import com.app.cmrl.qz.interfaces.OnItemClickListener;

import java.util.List;

public class ApplyChangeAdapter extends RecyclerView.Adapter<ApplyChangeAdapter.ApplyChangeViewHolder> {

    private final Context context;
    private final List<StatusModel> dataList;
    private OnItemClickListener listener;

    /**
     * When true, onBindViewHolder parses each title as an integer. The flag is read on every bind,
     * so a change shows only on rows bound afterwards.
     */
    private boolean distance;

    public void setAdapterDistance(boolean distance) {
        this.distance = distance;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ApplyChangeAdapter(Context context, List<StatusModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ApplyChangeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_apply_change_item, parent, false);
        return new ApplyChangeViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ApplyChangeViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
        StatusModel info = dataList.get(position);
        if (distance) {
            // Integer division truncates, so "5000" gives "5km", "1500" gives "1km" and "800"
            // gives "0km". A title that is not an integer throws NumberFormatException here.
            holder.titleText.setText(Integer.parseInt(info.getTitle()) / 1000 + "km");
        } else {
            holder.titleText.setText(info.getTitle());
        }

        // Both branches set colour and typeface because a recycled holder keeps the style of the
        // row it showed before.
        if (info.isSelected()) {
            holder.titleText.setTextColor(context.getColor(R.color.color22));
            holder.titleText.setTypeface(null, Typeface.BOLD);
        } else {
            holder.titleText.setTextColor(context.getColor(R.color.color66));
            holder.titleText.setTypeface(null, Typeface.NORMAL);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public static class ApplyChangeViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;


        public ApplyChangeViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.change_text);
        }
    }
}
