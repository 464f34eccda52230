/*
 * Binds ProjectExpInfo entries into the work item layout, showing name, role, content and a date
 * range. Two flags, isPreview and isResume, are fixed in the constructor, and the right arrow is
 * hidden on every row when either is true. Row taps pass the row's index to the optional
 * OnItemClickListener.
 */
package com.app.cmrl.qz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.app.cmrl.qz.model.ProjectExpInfo;

import java.util.List;

public class ProjectExpAdapter extends RecyclerView.Adapter<ProjectExpAdapter.ProjectExpViewHolder> {

    private final Context context;
    private final List<ProjectExpInfo> dataList;
    /**
     * Set once in the constructor and never changed, so every row gets the same arrow visibility.
     */
    private final boolean isPreview;
    private final boolean isResume;

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public ProjectExpAdapter(Context context, List<ProjectExpInfo> dataList, boolean isPreview, boolean isResume) {
        this.context = context;
        this.dataList = dataList;
        this.isPreview = isPreview;
        this.isResume = isResume;
    }

    @NonNull
    @Override
    public ProjectExpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建视图，加载item的布局
        View view = LayoutInflater.from(context).inflate(R.layout.layout_work_item, parent, false);
        return new ProjectExpViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ProjectExpViewHolder holder, int position) {
        //设置视图，给控件填充数据
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });

        ProjectExpInfo info = dataList.get(position);
        holder.nameTextView.setText(info.getName());
        holder.jobTextView.setText(info.getRole());
        holder.contentTextView.setText(info.getContent());
        // The arrow shows only when both flags are false.
        if (isPreview || isResume) {
            holder.arrowImg.setVisibility(View.GONE);
        } else {
            holder.arrowImg.setVisibility(View.VISIBLE);
        }
        // Dashes in both times become dots, and one dash joins the two, so a start of "2020-01"
        // and an end of "2021-06" display as "2020.01-2021.06". Only the start time is checked. An
        // empty or null start clears the text so a recycled row does not keep an old range.
        if (!TextUtils.isEmpty(info.getStartTime())) {
            holder.dateTextView.setText(info.getStartTime().replace("-", ".") + "-" + info.getEndTime().replace("-", "."));
        } else {
            holder.dateTextView.setText("");
        }
    }

    @Override
    public int getItemCount() {
        //返回列表长度
        return dataList.size();
    }

    public static class ProjectExpViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        TextView dateTextView;
        ImageView arrowImg;
        TextView jobTextView;
        TextView contentTextView;

        public ProjectExpViewHolder(View itemView) {
            super(itemView);
            //初始化控件
            nameTextView = itemView.findViewById(R.id.work_company_name_text);
            dateTextView = itemView.findViewById(R.id.work_date_text);
            arrowImg = itemView.findViewById(R.id.work_right_arrow);
            jobTextView = itemView.findViewById(R.id.work_job_text);
            contentTextView = itemView.findViewById(R.id.work_content_text);
        }
    }
}
