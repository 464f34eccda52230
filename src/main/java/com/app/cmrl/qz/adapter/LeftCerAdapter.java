/*
 * Shows a list of CertificateInfo entries as RecyclerView rows, each with a name, a selected or
 * unselected look and an optional count badge. The caller owns the list and the selection and
 * count values. onBindViewHolder reads isSelected and getCount again on every bind, so after
 * changing them the caller must notify the adapter before rows redraw. Row taps go to the listener
 * given through setOnItemClickListener, which may be set after construction or never.
 */
package com.app.cmrl.qz.adapter;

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
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.app.cmrl.qz.model.CertificateInfo;

import java.util.List;

public class LeftCerAdapter extends RecyclerView.Adapter<LeftCerAdapter.LeftCerViewHolder> {

    private final Context context;
    /**
     * The list is kept by reference, not copied, so the caller's changes show up at the next bind
     * and in getItemCount.
     */
    private final List<CertificateInfo> dataList;

    public LeftCerAdapter(Context context, List<CertificateInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Null until setOnItemClickListener is called; until then taps are ignored.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public LeftCerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建视图，加载item的布局
        View view = LayoutInflater.from(context).inflate(R.layout.layout_left_cer_item, parent, false);
        return new LeftCerViewHolder(view);
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "ResourceAsColor", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull LeftCerViewHolder holder, int position) {
        //设置视图，给控件填充数据
        CertificateInfo info = dataList.get(position);
        holder.nameTextView.setText(info.getName());
        // The lambda keeps the position passed to this bind, so a tap reports the index the row
        // had when it was last bound.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
        // Each branch sets all three properties so a recycled holder never keeps the look of an
        // earlier row. A selected row shows the line, a white background and the theme text color;
        // any other row hides the line, uses the colorEDFOF3 background and black text.
        if (info.isSelected()) {
            holder.lineView.setVisibility(View.VISIBLE);
            holder.bgLayout.setBackgroundResource(R.color.white);
            holder.nameTextView.setTextColor(context.getColor(R.color.themeColor));
        } else {
            holder.lineView.setVisibility(View.GONE);
            holder.bgLayout.setBackgroundResource(R.color.colorEDFOF3);
            holder.nameTextView.setTextColor(context.getColor(R.color.black));
        }
        // The badge shows only for a positive count, so a count of 3 displays "3". Zero or a
        // negative count hides it.
        if (info.getCount() > 0) {
            holder.redLayout.setVisibility(View.VISIBLE);
            holder.countText.setText(String.valueOf(info.getCount()));
        } else {
            holder.redLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        //返回列表长度
        return dataList.size();
    }

    public static class LeftCerViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout bgLayout;
        View lineView;
        TextView nameTextView;
        RelativeLayout redLayout;
        TextView countText;

        public LeftCerViewHolder(View itemView) {
            super(itemView);
            //初始化控件
            bgLayout = itemView.findViewById(R.id.bg_layout);
            lineView = itemView.findViewById(R.id.cer_line_view);
            nameTextView = itemView.findViewById(R.id.cer_name_text);
            redLayout = itemView.findViewById(R.id.red_layout);
            countText = itemView.findViewById(R.id.count_text);
        }
    }
}
