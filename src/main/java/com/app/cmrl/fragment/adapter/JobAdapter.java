/*
 * Binds job postings to cards in a vertical list: each card shows the job name, a salary string
 * from ToolUtils.loadSalary, a "new" badge, optional education, experience and industry tags, the
 * company logo and name, and a combined industry and city line. A tap on a card reaches the host
 * as an adapter position through OnItemClickListener. Only the first card gets a 12dp top margin,
 * giving space above the list without adding gaps between cards. Every optional view is set in
 * both branches because rows are recycled and would otherwise show a previous job's data.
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
import com.app.cmrl.zp.model.JobInfo;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 求职信息适配器
 */
public class JobAdapter extends RecyclerView.Adapter<JobAdapter.JobViewHolder> {
    private final Context context;
    private final List<JobInfo> dataList;
    /**
     * Optional; read when a card is tapped, so taps are ignored while it is null.
     */
    private OnItemClickListener listener;

    public JobAdapter(Context context, List<JobInfo> dataList){
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public JobAdapter.JobViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_job_item,parent,false);
        return new JobAdapter.JobViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JobAdapter.JobViewHolder holder, int position) {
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
        // The margin is reset to 0 for every other position because a recycled holder may have
        // been the first row earlier and would otherwise keep its 12dp gap.
        int top = 0;
        if(position == 0){
            top = ToolUtils.dpToPx(context,12);
        }
        params.topMargin = top;
        holder.itemView.setLayoutParams(params);

        // 数据
        JobInfo info = dataList.get(position);
        // 公司logo
        if(!TextUtils.isEmpty(info.getLogo())){
            // Logo values that already begin with "http" are used as given; any other value is
            // treated as a relative path and joined to a fixed base prefix before Glide loads it.
            String url = info.getLogo().startsWith("http") ? info.getLogo() : "https://files.example/" + info.getLogo();
            Glide.with(context).load(url).into(holder.companyImg);
        }else{
            // Clearing first cancels any pending Glide load on this recycled ImageView, so an
            // earlier company's logo cannot arrive later and replace the default icon.
            Glide.clear(holder.companyImg);
            holder.companyImg.setImageResource(R.mipmap.icon_company_default);
        }

        // 岗位名称
        holder.jobNameTextView.setText(info.getName());

        // 薪资
        String salary = ToolUtils.loadSalary(info);
        holder.salaryTextView.setText(salary);

        // 是否最新
        if(info.getIsNew() == 1){
            // 最新
            holder.isNewImg.setVisibility(View.VISIBLE);
        }else{
            // The badge shows only when getIsNew() returns exactly 1; any other value hides it.
            holder.isNewImg.setVisibility(View.GONE);
        }

        // 学历
        if(!TextUtils.isEmpty(info.getQuaName())){
            holder.eduTextView.setText(info.getQuaName());
            holder.eduTextView.setVisibility(View.VISIBLE);
        }else{
            holder.eduTextView.setVisibility(View.GONE);
        }
        // 工作经验
        if(!TextUtils.isEmpty(info.getExperienceName())){
            holder.expTextView.setText(info.getExperienceName());
            holder.expTextView.setVisibility(View.VISIBLE);
        }else{
            holder.expTextView.setVisibility(View.GONE);
        }
        // 行业
        if(!TextUtils.isEmpty(info.getIndustryName())){
            holder.industryTextView.setText(info.getIndustryName());
            holder.industryTextView.setVisibility(View.VISIBLE);
        }else{
            holder.industryTextView.setVisibility(View.GONE);
        }

        // 公司名称
        holder.companyNameTextView.setText(info.getCompanyName());
        // 位置 & 行业
        String industry = TextUtils.isEmpty(info.getIndustryName()) ? "" : info.getIndustryName();
        String city = TextUtils.isEmpty(info.getCityName()) ? "" : info.getCityName();
        // Industry and city are joined with a spaced bar only when both are present; if one is
        // missing, the other is shown alone. For example, industry "IT" with no city gives "IT",
        // while "IT" and "Beijing" give "IT  |  Beijing".
        String cityInfo = industry.isEmpty() || city.isEmpty() ? industry + city : industry + "  |  " + city;
        holder.cityTextView.setText(cityInfo);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class JobViewHolder extends RecyclerView.ViewHolder{
        TextView jobNameTextView;// 岗位名称
        ImageView isNewImg;// 是否最新标识
        TextView salaryTextView;// 薪资

        TextView eduTextView;// 学历
        TextView expTextView;// 工作经验
        TextView industryTextView;// 行业

        ImageView companyImg;// 公司logo
        TextView companyNameTextView;// 公司名称
        TextView cityTextView;// 城市

        public JobViewHolder(@NonNull View itemView) {
            super(itemView);
            jobNameTextView = itemView.findViewById(R.id.home_job_name_text);
            isNewImg = itemView.findViewById(R.id.job_is_new_img);
            salaryTextView = itemView.findViewById(R.id.home_job_salary);

            eduTextView = itemView.findViewById(R.id.job_edu_text);
            expTextView = itemView.findViewById(R.id.job_experience_text);
            industryTextView = itemView.findViewById(R.id.job_industry_text);

            companyImg = itemView.findViewById(R.id.job_company_img);
            companyNameTextView = itemView.findViewById(R.id.job_company_name_text);
            cityTextView = itemView.findViewById(R.id.job_city_text);
        }
    }
}
