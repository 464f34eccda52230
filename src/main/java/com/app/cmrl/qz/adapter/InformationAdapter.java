/*
 * Lists InfomationInfo articles as rows with a cover image, a title and a formatted date, and
 * forwards row taps with their position. The cover path is always appended to a fixed host prefix
 * before Glide loads it. The date goes through DateUtils.dateCompareDate with a year-month-day
 * pattern. Only the first row gets extra top spacing.
 */
package com.app.cmrl.qz.adapter;

import android.annotation.SuppressLint;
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
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.app.cmrl.qz.model.InfomationInfo;
import com.bumptech.glide.Glide;

import java.util.List;

public class InformationAdapter extends RecyclerView.Adapter<InformationAdapter.InformationViewHolder> {
    private final Context context;
    private final List<InfomationInfo> dataList;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnItemClickListener listener;

    public InformationAdapter(Context context, List<InfomationInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public InformationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_infomation_item, parent, false);
        return new InformationViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull InformationViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });

        // The cast holds because RecyclerView gives each item RecyclerView.LayoutParams, which
        // extends MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Position 0 gets a 12dp top margin and every other position gets 0. The reset to 0 is
        // needed because a holder that first showed row 0 can be recycled for a later row and
        // would otherwise keep the gap.
        params.topMargin = position == 0 ? ToolUtils.dpToPx(context, 12) : 0;
        holder.itemView.setLayoutParams(params);

        InfomationInfo info = dataList.get(position);
        String imgUrl = "https://cdn.example/" + info.getTitleUrl();
        // Loading into the holder's ImageView through Glide replaces any earlier request on that
        // view, so a recycled row doesn't end up showing the previous article's cover.
        Glide.with(context).load(imgUrl).into(holder.infomationImg);
        holder.titleTextView.setText(info.getTitle());
        holder.dateTextView.setText(DateUtils.dateCompareDate(info.getUpdateTime(), "yyyy-MM-dd"));

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class InformationViewHolder extends RecyclerView.ViewHolder {
        ImageView infomationImg;
        TextView titleTextView, dateTextView;

        public InformationViewHolder(@NonNull View itemView) {
            super(itemView);
            infomationImg = itemView.findViewById(R.id.rc_information_img);
            titleTextView = itemView.findViewById(R.id.information_title_text);
            dateTextView = itemView.findViewById(R.id.information_date_text);
        }
    }
}
