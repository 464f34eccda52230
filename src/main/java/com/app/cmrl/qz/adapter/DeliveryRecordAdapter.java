/*
 * Renders a list of DeliveryRecordInfo entries. Each row shows a title built from the record's
 * user name and reformatted update time, the raw update time, and a status label chosen from the
 * record's numeric status. The adapter only displays data and attaches no click listeners.
 */
package com.app.cmrl.qz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.fragment.util.DateUtils;
import com.app.cmrl.qz.model.DeliveryRecordInfo;

import java.util.List;

public class DeliveryRecordAdapter extends RecyclerView.Adapter<DeliveryRecordAdapter.DeliveryRecordViewHolder>{
    private final Context context;
    private final List<DeliveryRecordInfo> dataList;

    public DeliveryRecordAdapter(Context context, List<DeliveryRecordInfo> dataList){
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public DeliveryRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_resume_delivery_record,parent,false);
        return new DeliveryRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeliveryRecordViewHolder holder, int position) {
        DeliveryRecordInfo info = dataList.get(position);

        // The title joins, with spaces, the user name, the update time passed through
        // DateUtils.dateCompareDate with a month-and-day pattern, and a fixed trailing label.
        holder.titleTextView.setText(info.getMeUserName()+" "+ DateUtils.dateCompareDate(info.getUpdateTime(),"MM月dd日")+" 标记为");
        // The date line shows the update time string exactly as stored, while the title shows it
        // reformatted.
        holder.dateTextView.setText(info.getUpdateTime());

        // Codes 0 to 3 each map to one fixed label. Any other value sets no text, so the view
        // keeps what it last showed, which for a recycled holder is a previous row's label.
        switch (info.getStatus()){
            case 0:{
                holder.statusTextView.setText("待筛选");
                break;
            }
            case 1:{
                holder.statusTextView.setText("已筛选");
                break;
            }
            case 2:{
                holder.statusTextView.setText("已通过");
                break;
            }
            case 3:{
                holder.statusTextView.setText("不合适");
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class DeliveryRecordViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        TextView statusTextView;
        TextView dateTextView;

        public DeliveryRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.record_title_text);
            statusTextView = itemView.findViewById(R.id.record_status_text);
            dateTextView = itemView.findViewById(R.id.record_date_text);
        }
    }
}
