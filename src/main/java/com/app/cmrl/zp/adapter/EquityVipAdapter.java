/*
 * Lists MemberVipInfo plans and pairs each plan's job and chat limits with usage counts that the
 * adapter holds once for all rows. The two counts come from setChatCountNum and setJobCountNum.
 * The buy area reports the row position to an OnItemBuyListener, and the data list is the caller's
 * own, read on every bind.
 */
package com.app.cmrl.zp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.qz.interfaces.OnItemBuyListener;
import com.app.cmrl.zp.model.MemberVipInfo;

import java.util.List;

/**
 * 我的权益-vip会员
 */
public class EquityVipAdapter extends RecyclerView.Adapter<EquityVipAdapter.EquityVipViewHolder> {

    private final Context context;
    private final List<MemberVipInfo> dataList;
    /**
     * These used job and chat counts are shared by every row; neither setter notifies the adapter,
     * so a new value shows only on the next bind, for example after the caller calls
     * notifyDataSetChanged.
     */
    private int jobCount;
    private int chatCount;
    /**
     * Stays null until setOnItemBuyListener is called, and taps on the buy area do nothing until
     * then.
     */
    private OnItemBuyListener listener;

    public EquityVipAdapter(Context context, List<MemberVipInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setChatCountNum(int chatCount) {
        this.chatCount = chatCount;
    }

    public void setJobCountNum(int jobCount) {
        this.jobCount = jobCount;
    }

    public void setOnItemBuyListener(OnItemBuyListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public EquityVipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_equity_vip_item, parent, false);
        return new EquityVipViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull EquityVipViewHolder holder, int position) {
        MemberVipInfo memberVipInfo = dataList.get(position);
        holder.nameTextView.setText(memberVipInfo.getVipName());
        // Each quota reads as used count then plan total across two views, e.g. jobCount 3 and
        // getPosition() 10 show "3/" and "10".
        holder.jobNumTextView.setText(jobCount + "/");
        holder.jobTotalTextView.setText(String.valueOf(memberVipInfo.getPosition()));
        holder.chatNumTextView.setText(chatCount + "/");
        holder.chatTotalTextView.setText(String.valueOf(memberVipInfo.getCommunication()));


        // The expiry value is concatenated after a fixed label, so a null expiry time appears as
        // the text "null".
        holder.dateTextView.setText("失效日期 : " + memberVipInfo.getExpiredTime());
        holder.vipCountText.setText(String.valueOf(memberVipInfo.getAccountNum()));

        // The lambda reads the listener field at click time, so a listener set after binding still
        // receives the tap; the position passed is the one this row was bound with.
        holder.buyPackageLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemBuy(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class EquityVipViewHolder extends RecyclerView.ViewHolder {

        TextView nameTextView;
        TextView jobNumTextView;
        TextView jobTotalTextView;
        TextView chatNumTextView;
        TextView chatTotalTextView;
        TextView dateTextView;
        RelativeLayout buyPackageLayout;
        TextView vipCountText;

        public EquityVipViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.equity_name_text);
            jobNumTextView = itemView.findViewById(R.id.equity_job_num_text);
            jobTotalTextView = itemView.findViewById(R.id.equity_max_job_num_text);
            chatNumTextView = itemView.findViewById(R.id.equity_day_chat_num_text);
            chatTotalTextView = itemView.findViewById(R.id.max_gt_num_text);
            dateTextView = itemView.findViewById(R.id.equity_date_text);
            buyPackageLayout = itemView.findViewById(R.id.equity_buy_package_layout);
            vipCountText = itemView.findViewById(R.id.vip_count_text);
        }
    }
}
