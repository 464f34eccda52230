/*
 * Binds CompanyInfo records to company cards showing the logo, the name, a "finance | scale |
 * industry" line and the first recommended job with its salary. Clicking a card passes its adapter
 * position to the OnItemClickListener. The salary text is built from the job's start and end
 * strings and its salary type, and is converted to thousands or ten-thousands when both strings
 * are numeric. The first card gets a 12dp top margin and the others get none.
 */
package com.app.cmrl.fragment.adapter;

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
import com.app.cmrl.fragment.model.CompanyInfo;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.app.cmrl.zp.model.JobInfo;
import com.bumptech.glide.Glide;

import java.util.List;

public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.CompanyViewHolder> {

    private final Context context;
    private final List<CompanyInfo> dataList;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public CompanyAdapter(Context context, List<CompanyInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public CompanyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_company_item, parent, false);
        return new CompanyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
        // The margin is set on every bind, including 0 for later rows, because a recycled view
        // that last held row 0 would otherwise keep its 12dp. The cast relies on the parent
        // supplying MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        layoutParams.topMargin = (position == 0) ? ToolUtils.dpToPx(context, 12) : 0;
        holder.itemView.setLayoutParams(layoutParams);
        CompanyInfo info = dataList.get(position);
        // TextUtils.isEmpty covers null and "", and either shows the default company image.
        // Otherwise the logo is a URL, or a path on the media host.
        if (!TextUtils.isEmpty(info.getLogo())) {
            Glide.with(context).load(info.getLogo().startsWith("http") ? info.getLogo() : "https://media.example/" + info.getLogo()).into(holder.companyImg);
        } else {
            holder.companyImg.setImageResource(R.mipmap.icon_company_default);
        }
        // The name and data line are set on every bind. A null part of the data line shows as
        // "null" through string concatenation.
        holder.companyNameTextView.setText(info.getCompanyName());
        holder.companyDataTextView.setText(info.getFinanceTypeName() + "  |  " + info.getScaleName() + "  |  " + info.getIndustryName());
        // Only the first job in getRecList() is shown. An empty list clears both job texts so that
        // a recycled card does not show another company's job.
        if (!info.getRecList().isEmpty()) {
            JobInfo jobInfo = info.getRecList().get(0);
            // The default text joins the raw strings, for example "8000-12000". It stays as is if
            // either value is not numeric or the salary type is neither 4 nor 5.
            String salaryText = jobInfo.getStartSalary() + "-" + jobInfo.getEndSalary();
//          -1  为 面议
            if (ToolUtils.isNumericRegex(jobInfo.getStartSalary()) && ToolUtils.isNumericRegex(jobInfo.getEndSalary())) {
                // Both values must be -1 for the fixed label, and a single -1 goes on to the unit
                // conversion. That conversion divides with truncation: start "8500" and end
                // "12000" with type 4 give "8K-12K", and "50000" and "150000" with type 5 give
                // "5W-15W".
                if (Integer.parseInt(jobInfo.getStartSalary()) == -1 && Integer.parseInt(jobInfo.getEndSalary()) == -1) {
                    salaryText = "面议";
                } else {
//                     薪资类型 4 K  5 W
                    if (jobInfo.getSalaryType() == 4) {
//                        1K = 1000
                        salaryText = Integer.parseInt(jobInfo.getStartSalary()) / 1000 + "K" + "-" + Integer.parseInt(jobInfo.getEndSalary()) / 1000 + "K";
                    } else if (jobInfo.getSalaryType() == 5) {
//                        1W = 10 000
                        salaryText = Integer.parseInt(jobInfo.getStartSalary()) / 10000 + "W" + "-" + Integer.parseInt(jobInfo.getEndSalary()) / 10000 + "W";
                    }
                }
            }
            holder.salaryTextView.setText(salaryText);
            holder.jobNameTextView.setText(jobInfo.getName());
        } else {
            holder.salaryTextView.setText("");
            holder.jobNameTextView.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public static class CompanyViewHolder extends RecyclerView.ViewHolder {

        ImageView companyImg;
        TextView companyNameTextView;
        TextView companyDataTextView;
        TextView jobNameTextView;
        TextView salaryTextView;


        public CompanyViewHolder(@NonNull View itemView) {
            super(itemView);
            companyImg = itemView.findViewById(R.id.company_img);
            companyNameTextView = itemView.findViewById(R.id.company_name_text);
            companyDataTextView = itemView.findViewById(R.id.company_data_text);
            jobNameTextView = itemView.findViewById(R.id.company_job_name_text);
            salaryTextView = itemView.findViewById(R.id.company_salary_text);
        }
    }
}
