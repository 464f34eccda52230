/*
 * Binds NoticeInfo entries into rows that show a title, a formatted date, the body text and an
 * unread dot. The caller owns the list, and it is read again at each bind. A row tap passes the
 * row's index to the optional OnItemClickListener.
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
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.app.cmrl.qz.model.NoticeInfo;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder> {

    private final Context context;
    private final List<NoticeInfo> dataList;

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public NoticeAdapter(Context context, List<NoticeInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建视图，加载item的布局
        View view = LayoutInflater.from(context).inflate(R.layout.layout_notice_item, parent, false);
        return new NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeViewHolder holder, int position) {
        //设置视图，给控件填充数据
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });

        NoticeInfo info = dataList.get(position);
        holder.titleTextView.setText(info.getTitle());
        // The creation time and the pattern "yyyy-MM-dd" are passed to DateUtils.dateCompareDate,
        // and its result is shown without change.
        String format = DateUtils.dateCompareDate(info.getCreateTime(),
                "yyyy-MM-dd");
        holder.dateTextView.setText(format);
        holder.bodyTextView.setText(info.getContent());
        // Only an isRead value of exactly 0 shows the red dot; any other value hides it. Both
        // branches set the visibility so a recycled row never keeps an old dot.
        if (info.getIsRead() == 0) {
            holder.redDotImg.setVisibility(View.VISIBLE);
        } else {
            holder.redDotImg.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        //返回列表长度
        return dataList.size();
    }

    public static class NoticeViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        TextView dateTextView;
        TextView bodyTextView;
        ImageView redDotImg;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            //初始化控件
            titleTextView = itemView.findViewById(R.id.notice_title_text);
            dateTextView = itemView.findViewById(R.id.notice_date_text);
            bodyTextView = itemView.findViewById(R.id.notice_body_text);
            redDotImg = itemView.findViewById(R.id.notice_red_dot_img);
        }
    }
}
