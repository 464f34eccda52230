/*
 * Lists purchasable VIP plans from MemberVipInfo, showing account, day, job, chat and
 * resume-download quotas and a price. Each bind writes every text view from the item at that
 * position. A tap on the buy area passes the position to an OnItemBuyListener set through
 * setOnItemBuyListener.
 */
package com.app.cmrl.zp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.qz.interfaces.OnItemBuyListener;
import com.app.cmrl.zp.model.MemberVipInfo;

import java.util.List;

/**
 * 会员VIP
 */
public class MemberVipAdapter extends RecyclerView.Adapter<MemberVipAdapter.MemberVipViewHolder> {

    private final Context context;
    private final List<MemberVipInfo> dataList;
    private OnItemBuyListener listener;

    public MemberVipAdapter(Context context, List<MemberVipInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemBuyListener(OnItemBuyListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MemberVipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_member_vip_item, parent, false);
        return new MemberVipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberVipViewHolder holder, int position) {
        MemberVipInfo memberVipInfo = dataList.get(position);
        // The account count appears twice: here after a fixed prefix, and on its own in
        // accountNumTextView below.
        holder.labelTextView.setText("VIP账号*" + memberVipInfo.getAccountNum());
        holder.titleTextView.setText(memberVipInfo.getName());
        // The price passes through ToolUtils.customRound, and then whole values drop their
        // decimals: 199.0 % 1 is 0, so "199" is shown, while 199.5 leaves a remainder and shows as
        // "199.5".
        double aDouble = ToolUtils.customRound(memberVipInfo.getPrice());
        if (aDouble % 1 == 0) {
            // The cast removes the ".0" that String.valueOf(double) would print for a whole
            // number.
            holder.priceTextView.setText(String.valueOf((int) aDouble));
        } else {
            holder.priceTextView.setText(String.valueOf(aDouble));
        }
        // Each count goes through String.valueOf, because an int handed straight to setText would
        // be treated as a string resource id.
        holder.accountNumTextView.setText(String.valueOf(memberVipInfo.getAccountNum()));
        holder.dayNumTextView.setText(String.valueOf(memberVipInfo.getDay()));
        holder.jobNumTextView.setText(String.valueOf(memberVipInfo.getPosition()));
        holder.chatNumTextView.setText(String.valueOf(memberVipInfo.getCommunication()));
        holder.downloadNumTextView.setText(String.valueOf(memberVipInfo.getResumeNum()));
        // The handler is replaced on every bind, so a recycled holder reports its current
        // position. The listener field is read when the click happens, and a null listener makes
        // the tap a no-op.
        holder.buyLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemBuy(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public static class MemberVipViewHolder extends RecyclerView.ViewHolder {

        TextView labelTextView;
        TextView titleTextView;
        TextView accountNumTextView;
        TextView dayNumTextView;
        TextView jobNumTextView;
        TextView chatNumTextView;
        TextView downloadNumTextView;
        TextView priceTextView;
        RelativeLayout buyLayout;

        public MemberVipViewHolder(@NonNull View itemView) {
            super(itemView);
            labelTextView = itemView.findViewById(R.id.vip_label_text);
            titleTextView = itemView.findViewById(R.id.vip_name_text);
            accountNumTextView = itemView.findViewById(R.id.vip_account_num_text);
            dayNumTextView = itemView.findViewById(R.id.vip_day_num_text);
            jobNumTextView = itemView.findViewById(R.id.vip_job_name_text);
            chatNumTextView = itemView.findViewById(R.id.vip_day_chat_num_text);
            downloadNumTextView = itemView.findViewById(R.id.vip_download_resume_text);
            priceTextView = itemView.findViewById(R.id.vip_price_text);
            buyLayout = itemView.findViewById(R.id.vip_buy_layout);
        }
    }
}
