/*
 * Lists InterviewInfo records as rows showing the company logo, company name, position, interview
 * time and a status, and shows an action button only for statuses that allow one. onBindViewHolder
 * maps the integer status to a label, a colour, and the button's visibility and text. A tap on the
 * button sends the row position and the item's status to the OnItemInterviewListener, which
 * decides what the action does.
 */
package com.app.cmrl.qz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.fragment.util.DateUtils;
import com.app.cmrl.qz.interfaces.OnItemInterviewListener;
import com.app.cmrl.qz.model.InterviewInfo;
import com.bumptech.glide.Glide;

import java.util.List;

public class InterviewAdapter extends RecyclerView.Adapter<InterviewAdapter.InterviewViewHolder> {
    private final Context context;
    private final List<InterviewInfo> dataList;
    /**
     * Optional; button taps are ignored while it is null.
     */
    private OnItemInterviewListener listener;

    public InterviewAdapter(Context context, List<InterviewInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemInterviewListener(OnItemInterviewListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public InterviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_interview_item, parent, false);
        return new InterviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InterviewViewHolder holder, int position) {
        InterviewInfo info = dataList.get(position);
        //点击接受或取消
        holder.typeTextView.setOnClickListener(v -> {
            if (listener != null) {
                // info is the object bound to this row, and its status is read when the tap
                // happens, so the listener gets the same value this row's status branch used.
                listener.onInter(position, info.getStatus());
            }
        });
        // String.valueOf turns a null logo into "null", so startsWith can't throw; any value that
        // doesn't start with "http" gets the fixed host prefix.
        String imgUrl = String.valueOf(info.getCompanyLogo()).startsWith("http") ? info.getCompanyLogo() : "https://cdn.example/" + info.getCompanyLogo();
        Glide.with(context).load(imgUrl).into(holder.interviewImg);
        holder.titleTextView.setText(info.getCompanyName());
        holder.jobTextView.setText("面试 " + info.getPositionName());
        holder.dateTextView.setText(DateUtils.dateCompareDate(info.getInterviewTime(), "yyyy.MM.dd HH:mm"));
        int status = info.getStatus();
        // Only status 1 uses the theme colour; every other status, unknown ones included, gets
        // color99.
        if (status == 1) {
            holder.statusTextView.setTextColor(context.getColor(R.color.themeColor));
        } else {
            holder.statusTextView.setTextColor(context.getColor(R.color.color99));
        }
        // The action button is visible only for status 0 and 1, the two cases below that give it
        // text, and gone for everything else.
        if (status == 0 || status == 1) {
            holder.typeTextView.setVisibility(View.VISIBLE);
        } else {
            holder.typeTextView.setVisibility(View.GONE);
        }
        // Status 0 shows "待接受" with button "接受", 1 shows "待面试" with button "取消", 2 and -3 share
        // "已结束", -2 shows "已取消" and -1 shows "已拒绝". For example, status -3 shows "已结束" and the
        // button is gone.
        switch (status) {
            case 0:
                holder.statusTextView.setText("待接受");
                holder.typeTextView.setText("接受");
                break;
            case 1:
                holder.statusTextView.setText("待面试");
                holder.typeTextView.setText("取消");
                break;
            case 2:
            case -3:
                holder.statusTextView.setText("已结束");
                break;
            case -2:
                holder.statusTextView.setText("已取消");
                break;
            case -1:
                holder.statusTextView.setText("已拒绝");
                break;
            default:
                // For a status not listed above, this clears the button text; the visibility check
                // has already hidden the button.
                holder.typeTextView.setText("");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class InterviewViewHolder extends RecyclerView.ViewHolder {
        ImageView interviewImg;
        TextView titleTextView, statusTextView, jobTextView, dateTextView, typeTextView;

        public InterviewViewHolder(@NonNull View itemView) {
            super(itemView);
            interviewImg = itemView.findViewById(R.id.interview_img);
            titleTextView = itemView.findViewById(R.id.interview_title_text);
            statusTextView = itemView.findViewById(R.id.interview_status_text);
            jobTextView = itemView.findViewById(R.id.interview_job_text);
            dateTextView = itemView.findViewById(R.id.interview_date_text);
            typeTextView = itemView.findViewById(R.id.interview_type_text);
        }
    }
}
