/*
 * Shows ShareInfo entries as cells with an icon and a label. Each entry supplies a drawable
 * resource id and a name. Tapping a cell reports its index to the optional OnItemClickListener.
 */
package com.app.cmrl.qz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.app.cmrl.qz.model.ShareInfo;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {

    private final Context context;
    /**
     * Read at every bind and in getItemCount and not copied, so the caller's edits appear after
     * the adapter is notified.
     */
    private final List<ShareInfo> dataList;

    public ShareAdapter(Context context, List<ShareInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }


    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建视图，加载item的布局
        View view = LayoutInflater.from(context).inflate(R.layout.layout_share_item, parent, false);
        return new ShareViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
        //设置视图，给控件填充数据
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
        ShareInfo info = dataList.get(position);
        // setImageResource treats the int from getImage as a drawable resource id.
        holder.shareImg.setImageResource(info.getImage());
        holder.shareText.setText(info.getName());
    }

    @Override
    public int getItemCount() {
        //返回列表长度
        return dataList.size();
    }

    public static class ShareViewHolder extends RecyclerView.ViewHolder {
        ImageView shareImg;
        TextView shareText;

        public ShareViewHolder(View itemView) {
            super(itemView);
            //初始化控件
            shareImg = itemView.findViewById(R.id.share_img);
            shareText = itemView.findViewById(R.id.share_text);
        }
    }
}
