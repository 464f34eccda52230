/*
 * Lists EquityInfo entries as striped rows, each showing HTML-formatted content and its update
 * time. onBindViewHolder reads the item at the bound position, picks the stripe colour from
 * whether the position is even or odd, renders the content through HtmlCompat and writes the
 * update time unchanged. Rows have no click handling.
 */
package com.app.cmrl.qz.adapter;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.zp.model.EquityInfo;

import java.util.List;

public class EquityDetailAdapter extends RecyclerView.Adapter<EquityDetailAdapter.EquityDetailViewHolder> {
    private final Context context;
    private final List<EquityInfo> dataList;

    public EquityDetailAdapter(Context context, List<EquityInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public EquityDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_equity_detail_item, parent, false);
        return new EquityDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EquityDetailViewHolder holder, int position) {
        EquityInfo info = dataList.get(position);
        // Even positions get colorF3F6 and odd ones white, so positions 0, 1, 2 come out tinted,
        // white, tinted; both branches set a colour, so a recycled row never keeps the wrong
        // stripe.
        holder.itemBgLayout.setBackgroundColor(position % 2 == 0 ? context.getColor(R.color.colorF3F6) : context.getColor(R.color.white));
        String content = info.getContent();
        if (!TextUtils.isEmpty(content)) {
            // Legacy mode separates block-level HTML elements with blank lines, the way the older
            // Html.fromHtml did.
            Spanned spanned = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY);
            holder.titleTextView.setText(spanned);
        } else {
            // Null or empty content clears the text explicitly; otherwise a recycled row would
            // still show the previous item's content.
            holder.titleTextView.setText("");
        }
        holder.dateTextView.setText(info.getUpdateTime());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class EquityDetailViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemBgLayout;
        TextView titleTextView, dateTextView;

        public EquityDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            itemBgLayout = itemView.findViewById(R.id.equity_item_layout);
            titleTextView = itemView.findViewById(R.id.title_attr_text);
            dateTextView = itemView.findViewById(R.id.equity_date_time_text);
        }
    }
}
