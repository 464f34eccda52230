/*
 * Shows UseFulInfo titles in a list with two modes switched by setSortMenu. In normal mode the
 * edit area is visible, and tapping it reports the row's index. A long press then goes to
 * OnLongClickListener. In sort mode the edit area is hidden, the sort handle shows, and a long
 * press passes the holder to OnItemMoveListener.onStartDrag. The mode decides which views show
 * during each bind, so after setSortMenu the caller must notify the adapter before rows switch.
 */
package com.app.cmrl.qz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.app.cmrl.qz.interfaces.OnItemMoveListener;
import com.app.cmrl.qz.interfaces.OnLongClickListener;
import com.app.cmrl.qz.model.UseFulInfo;

import java.util.List;

public class UseFulAdapter extends RecyclerView.Adapter<UseFulAdapter.UseFulViewHolder> {

    private final Context context;
    private final List<UseFulInfo> dataList;

    public UseFulAdapter(Context context, List<UseFulInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private OnLongClickListener longClickListener;

    public void setOnLongClickListener(OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    private OnItemMoveListener moveListener;

    public void setOnItemMoveListener(OnItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * False by default, so rows start in normal mode.
     */
    private boolean isSort;

    /**
     * Only stores the flag. Visible rows change only when they are bound again.
     */
    public void setSortMenu(boolean sort) {
        this.isSort = sort;
    }

    @NonNull
    @Override
    public UseFulViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建视图，加载item的布局
        View view = LayoutInflater.from(context).inflate(R.layout.layout_useful_item, parent, false);
        return new UseFulViewHolder(view);
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(@NonNull UseFulViewHolder holder, int position) {
        //设置视图，给控件填充数据
        holder.editLayout.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });

        // isSort is read when the press happens, not at bind time. Returning true uses up the long
        // press in both modes, even when no listener is set.
        holder.itemView.setOnLongClickListener(view -> {
            //排序模式下长按任意部分即开始拖动，否则触发长按回调
            if (!isSort) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(position);
                }
            } else {
                if (moveListener != null) {
                    // The holder itself is passed, not an index, so the receiver works with the
                    // row's view.
                    moveListener.onStartDrag(holder);
                }
            }
            return true;
        });


        UseFulInfo info = dataList.get(position);
        holder.titleTextView.setText(info.getTitle());
        // Each branch sets both views so a recycled holder always matches the current mode.
        if (isSort) {
            holder.sortMenuImg.setVisibility(View.VISIBLE);
            holder.editLayout.setVisibility(View.GONE);
        } else {
            holder.sortMenuImg.setVisibility(View.GONE);
            holder.editLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        //返回列表长度
        return dataList.size();
    }


    public static class UseFulViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        LinearLayout editLayout;
        ImageView sortMenuImg;

        public UseFulViewHolder(View itemView) {
            super(itemView);

            //初始化控件
            titleTextView = itemView.findViewById(R.id.use_ful_title_text);
            editLayout = itemView.findViewById(R.id.use_ful_edit_layout);
            sortMenuImg = itemView.findViewById(R.id.sort_menu_img);
        }
    }
}
