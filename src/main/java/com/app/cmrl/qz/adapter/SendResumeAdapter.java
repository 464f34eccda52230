/*
 * Lists AttachedInfo resume entries, each with an icon, a name, a size and update line, and an
 * action area. A tap on the row reports its index through OnItemClickListener. A tap on the action
 * area calls OnSendClickListener with the entry's name and link. An entry whose id is 8888 gets a
 * different icon and label and no description.
 */
package com.app.cmrl.qz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.app.cmrl.qz.interfaces.OnSendClickListener;
import com.app.cmrl.qz.model.AttachedInfo;

import java.util.List;

public class SendResumeAdapter extends RecyclerView.Adapter<SendResumeAdapter.SendResumeViewHolder> {

    private final Context context;
    private final List<AttachedInfo> dataList;

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Separate from the row listener, so the action area and the rest of the row can be handled
     * apart.
     */
    private OnSendClickListener sendListener;

    public void setOnSendClickListener(OnSendClickListener sendListener) {
        this.sendListener = sendListener;
    }

    public SendResumeAdapter(Context context, List<AttachedInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public SendResumeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建视图，加载item的布局
        View view = LayoutInflater.from(context).inflate(R.layout.layout_send_resume_item, parent, false);
        return new SendResumeViewHolder(view);
    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull SendResumeViewHolder holder, int position) {
        //设置视图，给控件填充数据
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });

        AttachedInfo info = dataList.get(position);
        holder.titleText.setText(info.getName());
        // The description joins the ToolUtils.calculateFileSize result for the file size, the text
        // " 更新于 " and the update time. It is built for every row, but the id 8888 branch hides it.
        holder.descText.setText(ToolUtils.calculateFileSize(info.getFileSize()) + " 更新于 "
                + info.getUpdateTime());
        // Id 8888 uses the personal resume icon and the send_text label and hides the description.
        // Every other id uses the normal file icon and the yulan_text label and shows the
        // description. Both branches set all three views so a recycled holder is fully redrawn.
        if (info.getId() == 8888) {
            holder.logoImg.setImageResource(R.mipmap.icon_personal_resume);
            holder.sendText.setText(R.string.send_text);
            holder.descText.setVisibility(View.GONE);
        } else {
            holder.logoImg.setImageResource(R.mipmap.icon_file_normal);
            holder.sendText.setText(R.string.yulan_text);
            holder.descText.setVisibility(View.VISIBLE);
        }
        // The lambda keeps this bind's info. It always passes 0 as the first argument, with the
        // name and link, whichever branch applied above.
        holder.sendLayout.setOnClickListener(view -> {
            if (sendListener != null) {
                sendListener.onSend(0, info.getName(), info.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        //返回列表长度
        return dataList.size();
    }


    public static class SendResumeViewHolder extends RecyclerView.ViewHolder {
        ImageView logoImg;
        TextView titleText;
        TextView descText;

        RelativeLayout sendLayout;
        TextView sendText;

        public SendResumeViewHolder(View itemView) {
            super(itemView);
            //初始化控件
            logoImg = itemView.findViewById(R.id.resume_logo_img);
            titleText = itemView.findViewById(R.id.resume_name_text);
            descText = itemView.findViewById(R.id.resume_desc_text);

            sendLayout = itemView.findViewById(R.id.resume_operate_layout);
            sendText = itemView.findViewById(R.id.resume_operate_text);
        }
    }
}
