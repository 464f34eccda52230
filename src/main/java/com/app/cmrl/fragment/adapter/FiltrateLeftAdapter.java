/*
 * Draws the left-hand column of a filter screen: each row shows a FiltrateInfo name and is styled
 * as selected or unselected from that item's own flag. The adapter only reports taps by position
 * through OnItemClickListener and never changes a selection itself. The host must update the
 * isSelected flags and refresh the list for the highlight to move.
 */
package com.app.cmrl.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.fragment.model.FiltrateInfo;
import com.app.cmrl.qz.interfaces.OnItemClickListener;

import java.util.List;

/**
 * 筛选，左侧适配器
 */
public class FiltrateLeftAdapter extends RecyclerView.Adapter<FiltrateLeftAdapter.FiltrateLeftViewHolder> {

    private final Context context;
    private final List<FiltrateInfo> dataList;
    /**
     * Optional tap receiver, read at the moment of the click rather than at bind time.
     */
    private OnItemClickListener listener;

    public FiltrateLeftAdapter(Context context, List<FiltrateInfo> list){
        this.context = context;
        this.dataList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public FiltrateLeftAdapter.FiltrateLeftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_left_cer_item,parent,false);
        return new FiltrateLeftAdapter.FiltrateLeftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FiltrateLeftAdapter.FiltrateLeftViewHolder holder, int position) {
        // 点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // Reports the position captured when this row was bound; nothing is reported
                    // while no listener has been set.
                    listener.onItemClick(position);
                }
            }
        });

        FiltrateInfo info = dataList.get(position);
        // 设置数据
        holder.nameTextView.setText(info.getName());

        // 选中状态
        if(info.isSelected()){
            // Selected rows show the side marker line, a white background and the theme text
            // colour. Both branches set all three views, so a recycled row never keeps the look of
            // the item it showed before.
            holder.lineView.setVisibility(View.VISIBLE);
            holder.bgLayout.setBackgroundResource(R.color.white);
            // 颜色
            holder.nameTextView.setTextColor(context.getColor(R.color.themeColor));
        }else{
            holder.lineView.setVisibility(View.GONE);
            holder.bgLayout.setBackgroundResource(R.color.colorEDFOF3);
            // 颜色
            holder.nameTextView.setTextColor(context.getColor(R.color.black));
        }


    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor, which is stored as the same
        // reference.
        return dataList.size();
    }

    public static class FiltrateLeftViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout bgLayout;// 背景
        View lineView;// 左侧线框
        TextView nameTextView;// 名称

        public FiltrateLeftViewHolder(@NonNull View itemView) {
            super(itemView);
            bgLayout = itemView.findViewById(R.id.bg_layout);
            lineView = itemView.findViewById(R.id.cer_line_view);
            nameTextView = itemView.findViewById(R.id.cer_name_text);
        }
    }
}
