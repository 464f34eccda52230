/*
 * Shows a vertical list of filter groups, where each row binds one FiltrateInfo's name as a
 * heading and fills a nested two-column grid with that group's own entries through a
 * FiltradeItemAdapter. A tap on a grid entry becomes one callback carrying both the group's
 * position and the entry's position within that group, so the host needs a single listener for the
 * whole two-level list. The list given to the constructor is held by reference, so its size and
 * order at bind time decide what is shown.
 */
package com.app.cmrl.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.fragment.model.FiltrateInfo;
import com.app.cmrl.qz.interfaces.OnItemCellClickListener;

import java.util.List;

/**
 * 筛选数据适配器
 */
public class FiltrateDataAdapter extends RecyclerView.Adapter<FiltrateDataAdapter.FiltrateDataViewHolder> {

    private final Context context;
    private final List<FiltrateInfo> dataList;
    /**
     * Optional; it is read only when a grid entry is tapped, so it may be set before or after
     * binding, and taps are dropped while it is null.
     */
    private OnItemCellClickListener cellListener;

    public FiltrateDataAdapter(Context context, List<FiltrateInfo> list){
        this.context = context;
        this.dataList = list;
    }

    public void setOnItemCellClickListener(OnItemCellClickListener listener) {
        this.cellListener = listener;
    }

    @NonNull
    @Override
    public FiltrateDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_filtrate_data,parent,false);
        return new FiltrateDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FiltrateDataViewHolder holder, int position) {
        // 设置数据
        FiltrateInfo info = dataList.get(position);
        // title
        holder.titleTextView.setText(info.getName());

        // 设置列表相关适配器
        FiltradeItemAdapter adapter = new FiltradeItemAdapter(context,info.getDataList());
        // 网格布局管理器，2列
        GridLayoutManager layoutManager = new GridLayoutManager(context,2);
        // A fresh grid adapter and layout manager are created on every bind, so a recycled row
        // never keeps the entries of the group it showed before.
        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.setAdapter(adapter);

        // 列表item点击监听
        adapter.setOnItemClickListener(itemPosition -> {
            // 设置回调
            if(cellListener != null){
                cellListener.onItemCellClick(position,itemPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class FiltrateDataViewHolder extends RecyclerView.ViewHolder{

        TextView titleTextView;
        RecyclerView recyclerView;

        public FiltrateDataViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.group_title_text);
            recyclerView = itemView.findViewById(R.id.grid_filtrate);
        }
    }


}
