/*
 * Shows a list of ResumeInfo records as resume cards in a RecyclerView, one card per entry.
 * onBindViewHolder fills each card from its record: the Glide avatar, a summary line of age,
 * education, experience and salary, the first work and education entries, a horizontal label row
 * handed to a new ResumeLabelAdapter, and a chat button plus an optional status button. The
 * isMyResume flag picks which button scheme is drawn. The three listener setters send item, chat
 * and status taps back to the caller by adapter position. Text and image fields are written on
 * every branch, so a recycled card never keeps the previous record's content.
 */
package com.app.cmrl.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.fragment.model.ResumeInfo;
import com.app.cmrl.fragment.util.DateUtils;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.fragment.util.WorkExperienceUtils;
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.app.cmrl.qz.interfaces.OnResumeChatListener;
import com.app.cmrl.qz.interfaces.OnResumePassListener;
import com.app.cmrl.qz.model.EducationExpInfo;
import com.app.cmrl.qz.model.WorkExpInfo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResumeAdapter extends RecyclerView.Adapter<ResumeAdapter.ResumeViewHolder> {

    private final Context context;
    /**
     * Held by reference exactly as passed in, so item count and content follow the caller's list,
     * and the caller must notify the adapter after changing it.
     */
    private final List<ResumeInfo> dataList;
    /**
     * False until setMyResume is called. It is only read during binding, so cards already on
     * screen keep their old button scheme until they are rebound.
     */
    private boolean isMyResume;
    /**
     * All three listeners are optional. Each click handler checks for null when the tap happens,
     * so a listener set after binding still receives taps.
     */
    private OnItemClickListener listener;
    private OnResumeChatListener chatListener;
    private OnResumePassListener passListener;

    public ResumeAdapter(Context context, List<ResumeInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setMyResume(boolean isMyResume) {
        this.isMyResume = isMyResume;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public void setOnResumeChatListener(OnResumeChatListener chatListener){
        this.chatListener = chatListener;
    }

    public void setOnResumePassListener(OnResumePassListener passListener){
        this.passListener = passListener;
    }

    @NonNull
    @Override
    public ResumeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_resume_item, parent, false);
        return new ResumeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResumeViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            if (listener != null){
                listener.onItemClick(position);
            }
        });

        // Only the first card gets a 12dp top gap above the list. The else branch must reset the
        // margin to 0, or a holder recycled from position 0 would carry the gap to another row.
        // The cast works because RecyclerView's item layout params extend MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        if (position == 0) {
            params.topMargin = ToolUtils.dpToPx(context, 12); // 设置 top 外边距为 12dp
        } else {
            params.topMargin = 0; // 其他位置设置为 0dp
        }
        holder.itemView.setLayoutParams(params);

        ResumeInfo resumeInfo = dataList.get(position);
        holder.nameTextView.setText(resumeInfo.getName());
        // Sex code 1 and code 2 each pick an icon. Any other code clears the image, so a recycled
        // card does not show the last record's icon.
        if (resumeInfo.getSex() == 1){
            holder.sexImg.setImageResource(R.mipmap.icon_sex_boy);
        }else if (resumeInfo.getSex() == 2){
            holder.sexImg.setImageResource(R.mipmap.icon_sex_girl);
        }else {
            holder.sexImg.setImageDrawable(null);
        }
        // TextUtils.isEmpty is true for null as well as empty, so both fall to the default icon. A
        // value starting with "http", which includes "https", loads as-is. Any other non-empty
        // value is joined to the storage base as a relative path, with the default icon as
        // placeholder.
        if (!TextUtils.isEmpty(resumeInfo.getHeadUrl())){
            if (resumeInfo.getHeadUrl().startsWith("http")){
                Glide.with(context).load(resumeInfo.getHeadUrl()).into(holder.userImg);
            }else {
                Glide.with(context).load("https://storage.example/"+resumeInfo.getHeadUrl()).placeholder(R.mipmap.icon_user_default).into(holder.userImg);
            }
        }else {
            Glide.with(context).load(R.mipmap.icon_user_default).into(holder.userImg);
        }

        String ageText = ToolUtils.calculateAgeFromString(resumeInfo.getBirthday())+"岁";
        // Education falls back to fixed placeholder text when the name is null or empty. Age and
        // years of experience come from the util helpers and get their unit suffixes appended.
        String eduText = TextUtils.isEmpty(resumeInfo.getEducationBackgroundName()) ? "暂无" : resumeInfo.getEducationBackgroundName();
        String expText = WorkExperienceUtils.calculateWorkYearsFromString(resumeInfo.getExp())+"年";
        String salaryText;
        // getQzyx() is dereferenced with no null check, so every record must carry one. A start
        // salary of 0 or below shows the negotiable label and ignores the end value. A start of
        // 1000 or more divides both ends by 1000 and suffixes each with K. A positive start under
        // 1000 prints both numbers unchanged with a single K at the end.
        if (resumeInfo.getQzyx().getStartSalary() > 0){
            if (resumeInfo.getQzyx().getStartSalary() >= 1000){
                salaryText = "" + resumeInfo.getQzyx().getStartSalary()/1000 + "K-" + resumeInfo.getQzyx().getEndSalary()/1000 + "K";
            }else {
                salaryText = "" + resumeInfo.getQzyx().getStartSalary() + "-" + resumeInfo.getQzyx().getEndSalary() + "K";
            }
        }else {
            salaryText = "面议";
        }
        // All four parts are joined with " | " into one summary line, always in the order age,
        // education, experience, salary.
        holder.dataTextView.setText(ageText+" | "+eduText+" | "+expText+" | "+salaryText);

        // getGzjl() must be non-null because isEmpty is called on it directly, and only its first
        // entry is shown. The year range appears only when both start and end times are non-empty.
        // Otherwise it is cleared so a recycled card shows no stale dates.
        if (!resumeInfo.getGzjl().isEmpty()){
            WorkExpInfo workInfo = resumeInfo.getGzjl().get(0);
            holder.workTextView.setText(workInfo.getName() + " · " + workInfo.getPost());
            if (!TextUtils.isEmpty(workInfo.getStartTime()) && !TextUtils.isEmpty(workInfo.getEndTime())){
                String startText = DateUtils.extractYear(workInfo.getStartTime());
                String endText = DateUtils.extractYear(workInfo.getEndTime());
                holder.workDateTextView.setText(startText+"-"+endText);
            }else {
                holder.workDateTextView.setText("");
            }
        }else {
            holder.workTextView.setText("");
            holder.workDateTextView.setText("");
        }

        // Education uses the same rule as work: getJyjl() must be non-null, only the first entry
        // is shown, and the year range needs both times.
        if (!resumeInfo.getJyjl().isEmpty()){
            EducationExpInfo eduInfo = resumeInfo.getJyjl().get(0);
            holder.eduTextView.setText(eduInfo.getSchoolName() + " · " + eduInfo.getMajor() + " · " + eduInfo.getEducationBackgroundName());
            if (!TextUtils.isEmpty(eduInfo.getStartTime()) && !TextUtils.isEmpty(eduInfo.getEndTime())){
                String startText = DateUtils.extractYear(eduInfo.getStartTime());
                String endText = DateUtils.extractYear(eduInfo.getEndTime());
                holder.eduDateTextView.setText(startText+"-"+endText);
            }else {
                holder.eduDateTextView.setText("");
            }
        }else {
            holder.eduTextView.setText("");
            holder.eduDateTextView.setText("");
        }

        // 标签
        List<String> labelList = new ArrayList<>();
        // The comma-separated names become one label each. String.split drops trailing empty
        // pieces but keeps empty middle pieces and any spaces around commas, so "a, b," yields "a"
        // and " b". A null or empty value leaves the list empty, and the row shows nothing.
        if (!TextUtils.isEmpty(resumeInfo.getCareerAdvantageName())){
            String[] labelArray = resumeInfo.getCareerAdvantageName().split(",");
            labelList.addAll(Arrays.asList(labelArray));
        }
        // A fresh label adapter and layout manager are attached on every bind, so a recycled card
        // never shows the previous record's labels.
        ResumeLabelAdapter adapter = new ResumeLabelAdapter(context, labelList);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        holder.recyclerView.setLayoutManager(gridLayoutManager);
        holder.recyclerView.setAdapter(adapter);

        //按钮
        if (isMyResume){
            // 我的简历
            int filterStatus = resumeInfo.getFilterStatus();
            // For own resumes, the defaults are set first (status visible, chat enabled, red,
            // white text), and each filterStatus branch then overrides only what differs. Codes 0
            // and 1 keep both buttons active with different status text. Any other code hides the
            // status button and disables chat: code 2 gets the green style, and every other value
            // gets the grey style.
            holder.statusLayout.setVisibility(View.VISIBLE);
            holder.chatLayout.setBackgroundResource(R.drawable.shape_resume_chat_red);
            holder.chatLayout.setEnabled(true);
            holder.chatTextView.setTextColor(context.getColor(R.color.white));
            if (filterStatus == 0){
                holder.statusTextView.setText(R.string.tgcs_text);
                holder.chatTextView.setText(R.string.resume_bhs_text);
            }else if (filterStatus == 1){
                holder.statusTextView.setText(R.string.resume_hs_text);
                holder.chatTextView.setText(R.string.resume_bhs_text);
            }else {
                holder.statusLayout.setVisibility(View.GONE);
                holder.chatLayout.setEnabled(false);
                if (filterStatus == 2){
                    holder.chatTextView.setText(R.string.resume_ytg_text);
                    holder.chatLayout.setBackgroundResource(R.drawable.shape_resume_chat_green);
                }else {
                    holder.chatTextView.setText(R.string.resume_bhs_text);
                    holder.chatLayout.setBackgroundResource(R.drawable.shape_resume_chat_grey);
                }
            }
        }else {
            // For other resumes, chat is always enabled. An interact count above 0 switches it to
            // the outlined style with theme-coloured text; otherwise it is red with white text.
            // The status button is hidden but still gets its background and text reset.
            holder.chatLayout.setEnabled(true);
            if (resumeInfo.getInteractCount() > 0){
                holder.chatLayout.setBackgroundResource(R.drawable.shape_resume_chat_agin);
                holder.chatTextView.setText(R.string.jxgt_text);
                holder.chatTextView.setTextColor(context.getColor(R.color.themeColor));
            }else {
                holder.chatLayout.setBackgroundResource(R.drawable.shape_resume_chat_red);
                holder.chatTextView.setText(R.string.ligt_text);
                holder.chatTextView.setTextColor(context.getColor(R.color.white));
            }
            holder.statusLayout.setVisibility(View.GONE);
            holder.statusLayout.setBackgroundResource(R.drawable.shape_resume_chat_blue);
            holder.statusTextView.setText(R.string.tgcs_text);
        }

        // While chatLayout is disabled by the branches above, the framework does not deliver
        // clicks to this listener.
        holder.chatLayout.setOnClickListener(v -> {
            if (chatListener != null){
                chatListener.onResumeChat(position);
            }
        });

        // Status taps are only reachable while statusLayout is visible, which happens only for own
        // resumes with filterStatus 0 or 1.
        holder.statusLayout.setOnClickListener(v -> {
            if (passListener != null){
                passListener.onPass(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up every child view by id once when the holder is created, so binding does no view
     * searches.
     */
    public static class ResumeViewHolder extends RecyclerView.ViewHolder{
        ImageView userImg;
        TextView nameTextView;
        ImageView sexImg;
        TextView dataTextView;
        TextView workTextView;
        TextView workDateTextView;
        TextView eduTextView;
        TextView eduDateTextView;
        RelativeLayout chatLayout;
        TextView chatTextView;
        RelativeLayout statusLayout;
        TextView statusTextView;
        RecyclerView recyclerView;
        public ResumeViewHolder(@NonNull View itemView) {
            super(itemView);
            userImg = itemView.findViewById(R.id.resume_user_img);
            nameTextView = itemView.findViewById(R.id.resume_user_name_text);
            sexImg = itemView.findViewById(R.id.resume_user_sex_img);
            dataTextView = itemView.findViewById(R.id.resume_user_data_text);
            workTextView = itemView.findViewById(R.id.resume_work_data_text);
            workDateTextView = itemView.findViewById(R.id.resume_work_date_text);
            eduTextView = itemView.findViewById(R.id.resume_edu_data_text);
            eduDateTextView = itemView.findViewById(R.id.resume_edu_date_text);
            chatLayout = itemView.findViewById(R.id.resume_chat_layout);
            chatTextView = itemView.findViewById(R.id.resume_chat_text);
            statusLayout = itemView.findViewById(R.id.resume_status_layout);
            statusTextView = itemView.findViewById(R.id.resume_status_text);
            recyclerView = itemView.findViewById(R.id.resume_label_rc);
        }
    }
}
