/*
 * Lists JobInfo entries by name and reports a tap on any row to an OnItemClickListener with that
 * row's bound position. The adapter keeps no selection state, so what a tap does is left to the
 * listener. The list is the caller's own and is read on each bind.
 */
package com.app.cmrl.zp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.app.cmrl.zp.model.JobInfo;

import java.util.List;

/**
 * 选择职位
 */
public class SelectJobAdapter extends RecyclerView.Adapter<SelectJobAdapter.SelectJobViewHolder> {

    private final Context context;
    private final List<JobInfo> dataList;
    private OnItemClickListener listener;

    public SelectJobAdapter(Context context, List<JobInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public SelectJobViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_select_job_item, parent, false);
        return new SelectJobViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectJobViewHolder holder, int position) {
        // The whole row is the click target. The handler is replaced on every bind so a recycled
        // view reports its new position, and taps do nothing until setOnItemClickListener has been
        // called.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
        JobInfo jobInfo = dataList.get(position);
        holder.titleText.setText(jobInfo.getName());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class SelectJobViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        ImageView selectImg;

        public SelectJobViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.job_title_text);
            selectImg = itemView.findViewById(R.id.select_job_img);
        }
    }
}
