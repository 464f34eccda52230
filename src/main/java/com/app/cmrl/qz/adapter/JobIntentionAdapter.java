/*
 * Renders StatusInfo choices as cells of an AdapterView. Each cell shows the item's name, and
 * isSelected() decides between a selected and a normal background and text colour. Cell views are
 * reused through a ViewHolder kept in the view's tag. The adapter never changes selection itself;
 * callers update the StatusInfo objects and then call notifyDataSetChanged so getView repaints the
 * cells.
 */
package com.app.cmrl.qz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.cmrl.R;
import com.app.cmrl.qz.model.StatusInfo;

import java.util.List;

public class JobIntentionAdapter extends BaseAdapter {
    private final Context context;
    private final List<StatusInfo> dataList;

    public JobIntentionAdapter(Context context, List<StatusInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public StatusInfo getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint({"ResourceAsColor", "StringFormatInvalid", "NotifyDataSetChanged"})
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        StatusInfo info = dataList.get(i);
        ViewHolder viewHolder;
        // On first use a cell inflates the layout and stores the holder as its tag; recycled views
        // read the holder back instead of looking the views up again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.jobintention_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.jobLayout = view.findViewById(R.id.job_intention_layout);
            viewHolder.intentionTextView = view.findViewById(R.id.job_intention_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.intentionTextView.setText(info.getName());
        // Both branches set the background and the text colour, so a reused cell that was selected
        // goes back to shape_normal and color14 when its new item is not selected.
        if (info.isSelected()) {
            viewHolder.jobLayout.setBackgroundResource(R.drawable.shape_selected);
            viewHolder.intentionTextView.setTextColor(context.getColor(R.color.themeColor));
        } else {
            viewHolder.jobLayout.setBackgroundResource(R.drawable.shape_normal);
            viewHolder.intentionTextView.setTextColor(context.getColor(R.color.color14));
        }
        return view;
    }

    static class ViewHolder {
        RelativeLayout jobLayout;
        TextView intentionTextView;
    }

}
