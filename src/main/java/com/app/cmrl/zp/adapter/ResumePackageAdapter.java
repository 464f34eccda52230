/*
 * Lists resume packages for sale, each row showing its count, a title built from that count, and a
 * rounded price. A tap on the buy area sends the bound position to an OnItemBuyListener. The list
 * stays owned by the caller and is read on every bind.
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
import com.app.cmrl.zp.model.ResumePackageInfo;

import java.util.List;

/**
 * 简历包
 */
public class ResumePackageAdapter extends RecyclerView.Adapter<ResumePackageAdapter.ResumePackageViewHolder> {

    private final Context context;
    private final List<ResumePackageInfo> dataList;
    private OnItemBuyListener listener;

    public ResumePackageAdapter(Context context, List<ResumePackageInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemBuyListener(OnItemBuyListener listener) {
        this.listener = listener;
    }


    @NonNull
    @Override
    public ResumePackageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_resume_package_item, parent, false);
        return new ResumePackageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResumePackageViewHolder holder, int position) {
        ResumePackageInfo resumePackageInfo = dataList.get(position);

        // String.valueOf keeps the count from being read as a string resource id by setText(int).
        holder.numTextView.setText(String.valueOf(resumePackageInfo.getAddNum()));
        // The title wraps the count in fixed text, e.g. getAddNum() 50 gives "简历包50份".
        holder.titleTextView.setText("简历包" + resumePackageInfo.getAddNum() + "份");

        // Whole prices lose their decimals: a rounded 30.0 gives "¥30" through the int cast, while
        // 29.9 stays "¥29.9".
        double aDouble = ToolUtils.customRound(resumePackageInfo.getPrice());
        if (aDouble % 1 == 0) {
            holder.priceTextView.setText("¥" + (int) aDouble);
        } else {
            holder.priceTextView.setText("¥" + aDouble);
        }

        // The lambda reads listener when the row is tapped, so setting it after binding works, and
        // a null listener ignores the tap.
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

    public static class ResumePackageViewHolder extends RecyclerView.ViewHolder {

        TextView numTextView;
        TextView titleTextView;
        TextView priceTextView;
        RelativeLayout buyLayout;

        public ResumePackageViewHolder(@NonNull View itemView) {
            super(itemView);
            numTextView = itemView.findViewById(R.id.package_num_text);
            titleTextView = itemView.findViewById(R.id.package_title_text);
            priceTextView = itemView.findViewById(R.id.package_price_text);
            buyLayout = itemView.findViewById(R.id.package_buy_layout);
        }
    }
}
