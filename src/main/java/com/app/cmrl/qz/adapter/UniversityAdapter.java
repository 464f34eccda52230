/*
 * Shows UniversityInfo names as rows with a single line of text. Tapping a row reports its index
 * to the optional OnItemClickListener.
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
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.app.cmrl.qz.model.UniversityInfo;

import java.util.List;

public class UniversityAdapter extends RecyclerView.Adapter<UniversityAdapter.UniversityViewHolder> {

    private final Context context;
    private final List<UniversityInfo> dataList;

    public UniversityAdapter(Context context, List<UniversityInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Null until setOnItemClickListener is called. It is checked at tap time, so setting it later
     * still works for rows already on screen.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public UniversityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建视图，加载item的布局
        View view = LayoutInflater.from(context).inflate(R.layout.layout_university_item, parent, false);
        return new UniversityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UniversityViewHolder holder, int position) {
        //设置视图，给控件填充数据
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
        UniversityInfo info = dataList.get(position);
        holder.titleText.setText(info.getName());
    }

    @Override
    public int getItemCount() {
        //返回列表长度
        return dataList.size();
    }

    public static class UniversityViewHolder extends RecyclerView.ViewHolder {
        /**
         * The only view in the row; each bind sets it from getName.
         */
        TextView titleText;

        public UniversityViewHolder(View itemView) {
            super(itemView);
            //初始化控件
            titleText = itemView.findViewById(R.id.university_text);
        }
    }
}
