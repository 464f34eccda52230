/*
 * Shows the chosen CityInfo entries as rows built from the filter select layout. Tapping anywhere
 * on a row reports its current index through OnItemDeleteListener.onDeleteClick, and what happens
 * next is up to the listener.
 */
package com.app.cmrl.qz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.fragment.model.CityInfo;
import com.app.cmrl.qz.interfaces.OnItemDeleteListener;

import java.util.List;

public class SelectCityAdapter extends RecyclerView.Adapter<SelectCityAdapter.SelectCityViewHolder> {

    private final Context context;
    private final List<CityInfo> dataList;

    /**
     * Null until setOnItemDeleteListener is called; until then taps are ignored.
     */
    private OnItemDeleteListener listener;

    public SelectCityAdapter(Context context, List<CityInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.listener = listener;
    }
    @NonNull
    @Override
    public SelectCityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建视图，加载item的布局
        View view = LayoutInflater.from(context).inflate(R.layout.layout_filtrade_select_item, parent, false);
        return new SelectCityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectCityViewHolder holder, int position) {
        //设置视图，给控件填充数据
        CityInfo info = dataList.get(position);
        holder.nameTextView.setText(info.getName());
        // The position is read from the holder when the tap happens, not captured at bind time. If
        // rows are removed and the rest shift, the reported index still matches the list. The
        // holder gives NO_POSITION while its position is not known, and such taps are dropped.
        holder.itemView.setOnClickListener(view -> {
            int currentPosition = holder.getAdapterPosition();
            if (listener != null && currentPosition != RecyclerView.NO_POSITION) {
                listener.onDeleteClick(currentPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        //返回列表长度
        return dataList.size();
    }

    public static class SelectCityViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        ImageView deleteImg;

        public SelectCityViewHolder(View itemView) {
            super(itemView);

            //初始化控件
            nameTextView = itemView.findViewById(R.id.select_job_text);
            deleteImg = itemView.findViewById(R.id.job_delete_img);
        }
    }
}
