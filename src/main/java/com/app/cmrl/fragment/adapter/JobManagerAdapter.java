/*
 * Lists job postings on a management screen: each card shows the job name, a published or closed
 * label, view and interaction counts, and one summary line built from city, experience,
 * qualification, salary and hire type. Two callbacks leave the adapter. A tap on the card reports
 * its position, and a tap on the operation icon reports the position together with the icon's
 * on-screen x and y, so the host can place a menu beside it. As in the job list, only the first
 * card gets a 12dp top margin.
 */
package com.app.cmrl.fragment.adapter;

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
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.app.cmrl.qz.interfaces.OnItemPointListener;
import com.app.cmrl.zp.model.JobInfo;

import java.util.List;

/**
 * 岗位数据管理适配器
 */
public class JobManagerAdapter extends RecyclerView.Adapter<JobManagerAdapter.JobManagerViewHolder> {
    private final Context context;
    private final List<JobInfo> dataList;
    private OnItemClickListener listener;
    /**
     * Receives operation-icon taps with screen coordinates; optional, and such taps are ignored
     * while it is null.
     */
    private OnItemPointListener pointListener;

    public JobManagerAdapter(Context context, List<JobInfo> list){
        this.context = context;
        this.dataList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    // 操作菜单点击
    public void setOnItemPointListener(OnItemPointListener listener) {
        this.pointListener = listener;
    }

    @NonNull
    @Override
    public JobManagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_job_manager_item,parent,false);
        return new JobManagerAdapter.JobManagerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JobManagerViewHolder holder, int position) {
        // 点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(position);
                }
            }
        });
        // 首项顶部间距
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)holder.itemView.getLayoutParams();
        int top = 0;
        if(position == 0){
            top = ToolUtils.dpToPx(context,12);
        }
        params.topMargin = top;
        holder.itemView.setLayoutParams(params);

        // 信息
        JobInfo info = dataList.get(position);
        // 岗位名称
        holder.jobNameTextView.setText(info.getName());

        // 状态
        int status = info.getPublishStatus();
        String statusTxt = "已发布";
        // Only a publish status of exactly 1 counts as published; every other value, including 0
        // or unknown codes, shows the closed label.
        if(status != 1){
            statusTxt = "已关闭";
        }
        // 岗位状态
        holder.jobStatusTextView.setText(statusTxt);

        // 被查看次数
        holder.lookmeNumTextView.setText(String.valueOf(info.getLookCount()));
        // 已交互（聊一聊）次数
        holder.chatNumTextView.setText(String.valueOf(info.getInteractCount()));

        // 地点
        String position1 = "";
        if(!TextUtils.isEmpty(info.getCityName())){
            // The city carries its own trailing separator, so with no city the summary starts
            // directly at the experience part.
            position1 = info.getCityName() + " | ";
        }
        // 招聘类型 1:全职 2:应届 3:实习 4:兼职
        String recruitmentTypeText = "";
        int type = info.getHireType();
        // Codes outside 1 to 4 match no case and leave the hire-type text empty, so the summary
        // then ends in a bare separator.
        switch (type){
            case 1:
                recruitmentTypeText = "全职";
                break;
            case 2:
                recruitmentTypeText = "应届";
                break;
            case 3:
                recruitmentTypeText = "实习";
                break;
            case 4:
                recruitmentTypeText = "兼职";
                break;
        }
        // The raw "start-end" text is the fallback kept when either bound is not numeric or when
        // the salary type is neither 4 nor 5.
        String salary = info.getStartSalary() + "-" + info.getEndSalary();
        if(ToolUtils.isNumericRegex(info.getStartSalary()) && ToolUtils.isNumericRegex(info.getEndSalary())){// 数字
            // Both bounds being -1 marks a negotiable salary, which is shown as "面议" instead of
            // numbers.
            if(Integer.parseInt(info.getStartSalary()) == -1 && Integer.parseInt(info.getEndSalary()) == -1){// -1 -1 面议
                salary = "面议";
            }else{
                // 薪资单位
                int salaryType = info.getSalaryType();
                if(salaryType == 4){
                    // Type 4 shows thousands using integer division, so 8500 and 12000 become
                    // "8K-12K". Type 5 divides by 10000, so 150000 and 250000 become "15W-25W".
                    salary = Integer.parseInt(info.getStartSalary())/1000 + "K" + "-" + Integer.parseInt(info.getEndSalary())/1000 + "K";
                }else if(salaryType == 5){
                    salary = Integer.parseInt(info.getStartSalary())/10000 + "W" + "-" + Integer.parseInt(info.getEndSalary())/10000 + "W";
                }
            }
        }

        // 简介
        String introduce = position1 + info.getExperienceName() + " | " + info.getQuaName() + " | " + salary + " | " + recruitmentTypeText;
        // Fields are joined in a fixed order. For example, a city, experience, qualification,
        // salary "8K-12K" and hire type 1 produce "city | experience | qualification | 8K-12K |
        // 全职".
        holder.jobDataTextView.setText(introduce);

        // 操作菜单点击
        holder.operateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取相关view的位置
                int[] location1 = new int[2];
                // getLocationOnScreen fills the array with the icon's left and top in screen
                // pixels, with index 0 holding x and index 1 holding y.
                v.getLocationOnScreen(location1);
                // 坐标
                int y = location1[1];
                int x = location1[0];

                if(pointListener != null){
                    // 回调
                    pointListener.onItemPointClick(position,x,y);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class JobManagerViewHolder extends RecyclerView.ViewHolder{
        TextView jobNameTextView;// 岗位名称
        TextView jobStatusTextView;// 岗位状态
        TextView jobDataTextView;// 岗位信息
        TextView lookmeNumTextView;// 被查看次数
        TextView chatNumTextView;// 已交互（聊一聊）次数

        ImageView operateImg;// 操作按钮

        public JobManagerViewHolder(@NonNull View itemView) {
            super(itemView);
            jobNameTextView = itemView.findViewById(R.id.manager_job_name_text);
            jobStatusTextView = itemView.findViewById(R.id.manager_job_status_text);
            jobDataTextView = itemView.findViewById(R.id.manager_job_data_text);

            lookmeNumTextView = itemView.findViewById(R.id.look_me_num_text);
            chatNumTextView = itemView.findViewById(R.id.chat_num_text);

            operateImg = itemView.findViewById(R.id.manager_operate_img);
        }
    }
}
