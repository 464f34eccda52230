/*
 * Shows a read-only list of ResumePackageInfo records, each row giving a name, an added count and
 * a creation time. The list is held by reference from the constructor, so the caller edits it and
 * notifies the adapter itself, and the rows have no click handling.
 */
package com.app.cmrl.zp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.zp.model.ResumePackageInfo;

import java.util.List;

/**
 * 我的权益-加油包
 */
public class EquityPackageAdapter extends RecyclerView.Adapter<EquityPackageAdapter.EquityPackageViewHolder> {

    private final Context context;
    /**
     * The caller's list is kept as passed, not copied; getItemCount and onBindViewHolder both read
     * it, so outside edits show up once the adapter is notified.
     */
    private final List<ResumePackageInfo> dataList;


    public EquityPackageAdapter(Context context, List<ResumePackageInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public EquityPackageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_equity_package_item, parent, false);
        return new EquityPackageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EquityPackageViewHolder holder, int position) {
        ResumePackageInfo resumePackageInfo = dataList.get(position);
        holder.nameTextView.setText(resumePackageInfo.getResumeName());
        // String.valueOf turns the count into text; an int passed straight to setText would be
        // looked up as a string resource id instead.
        holder.countTextView.setText(String.valueOf(resumePackageInfo.getAddNum()));
        holder.dateTextView.setText(resumePackageInfo.getCreateTime());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class EquityPackageViewHolder extends RecyclerView.ViewHolder {

        TextView nameTextView;
        TextView countTextView;
        TextView dateTextView;

        /**
         * Looks up the three text views once per inflated row, so each rebind only has to set
         * text.
         */
        public EquityPackageViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.equity_package_name_text);
            countTextView = itemView.findViewById(R.id.equity_package_num_text);
            dateTextView = itemView.findViewById(R.id.equity_package_date_text);
        }
    }
}
