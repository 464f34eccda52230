/*
 * Binds a read-only list of InterviewInfo rows showing an avatar, the candidate's name, the
 * interview time, the position name, two phone numbers and an address. The avatar loads through
 * Glide with a default-avatar placeholder, and String.valueOf keeps the "http" check from throwing
 * when the head url is null. Rows register no click listeners, so the list is display only.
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
import com.app.cmrl.fragment.util.DateUtils;
import com.app.cmrl.qz.model.InterviewInfo;
import com.bumptech.glide.Glide;

import java.util.List;

public class CalendarInterViewAdapter extends RecyclerView.Adapter<CalendarInterViewAdapter.CalendarInterViewHolder> {

    private final Context context;
    /**
     * The caller's list itself, with no copy made; the caller must notify the adapter after
     * changing it.
     */
    private final List<InterviewInfo> dataList;

    public CalendarInterViewAdapter(Context context, List<InterviewInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public CalendarInterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_calendar_inter_item, parent, false);
        return new CalendarInterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarInterViewHolder holder, int position) {
        InterviewInfo info = dataList.get(position);

        // A head image path is appended to the CDN base. The default avatar shows until the
        // image loads.
        Glide.with(context)
                .load(String.valueOf(info.getUserHeadUrl()).startsWith("http") ? info.getUserHeadUrl() : "https://cdn.example/" + info.getUserHeadUrl())
                .placeholder(R.mipmap.icon_user_default)
                .into(holder.userImg);

        // Name is shown as is; the other text fields below each get a Chinese label prefix.
        holder.nameTextView.setText(info.getUserName());
        // The raw interview time and the target pattern go to DateUtils.dateCompareDate, whose
        // result is shown after the label.
        holder.dateTextView.setText("时间 : " + DateUtils.dateCompareDate(info.getInterviewTime(),
                "yyyy年MM月dd日 HH:mm"));
        holder.jobTextView.setText("职位 : " + info.getPositionName());
        holder.qzPhoneTextView.setText("求职者电话 : " + info.getPhone());
        // getPhoneM is the contact person's number, shown separately from the candidate's phone
        // above.
        holder.lxrPhoneTextView.setText("联系人电话 : " + info.getPhoneM());
        holder.addressTextView.setText("地址 : " + info.getAddress());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row.
     */
    public static class CalendarInterViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView, dateTextView, jobTextView, qzPhoneTextView, lxrPhoneTextView, addressTextView;
        ImageView userImg;

        public CalendarInterViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.inter_user_name_text);
            userImg = itemView.findViewById(R.id.inter_view_user_img);
            dateTextView = itemView.findViewById(R.id.inter_view_date_text);
            jobTextView = itemView.findViewById(R.id.inter_view_job_text);
            qzPhoneTextView = itemView.findViewById(R.id.inter_qz_phone_text);
            lxrPhoneTextView = itemView.findViewById(R.id.inter_lxr_phone_text);
            addressTextView = itemView.findViewById(R.id.inter_view_address_text);
        }
    }
}
