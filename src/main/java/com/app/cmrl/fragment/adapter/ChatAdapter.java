/*
 * Binds ChatInfo records to conversation rows that show the sender name, a "company | position"
 * line, the receive time, the last message and an avatar. Clicking a row passes its adapter
 * position to the OnItemClickListener. The list is held by reference, so the caller changes it and
 * then notifies the adapter. Avatars load through Glide either from a full URL or from a path
 * joined to the media host prefix.
 */
package com.app.cmrl.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.fragment.model.ChatInfo;
import com.app.cmrl.fragment.util.DateUtils;
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.bumptech.glide.Glide;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {

    private final Context context;
    private final List<ChatInfo> dataList;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ChatAdapter(Context context, List<ChatInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_chat_item, parent, false);
        return new ChatViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        // The listener is looked up when the click happens, so one set after binding still works,
        // and a null listener makes clicks do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
        ChatInfo info = dataList.get(position);
        holder.nameTextView.setText(info.getUserName());
        holder.jobTextView.setText(info.getCompanyName() + " | " + info.getPositionName());
        // DateUtils.timestampSwitchTime first formats the receive time as "yyyy-MM-dd HH:mm:ss".
        // That string then goes with the "HH:mm" pattern to DateUtils.dateCompareDate, and its
        // result is shown.
        holder.timeTextView.setText(DateUtils.dateCompareDate(DateUtils.timestampSwitchTime(info.getReceivedTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm"));
        holder.lastMsgTextView.setText(info.getLastMessage());

        // Heads that begin with "http" load unchanged. Any other value, such as "avatars/7.png",
        // is appended to the media host prefix and shows the default user icon while it loads.
        if (info.getHeadUrl().startsWith("http")) {
            Glide.with(context).load(info.getHeadUrl()).into(holder.userImg);
        } else {
            Glide.with(context).load("https://media.example/" + info.getHeadUrl()).placeholder(R.mipmap.icon_user_default).into(holder.userImg);
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Holds the row's views, looked up once per inflated layout so that rebinding avoids repeated
     * findViewById calls.
     */
    public static class ChatViewHolder extends RecyclerView.ViewHolder {

        ImageView userImg;
        TextView nameTextView;
        TextView jobTextView;
        TextView timeTextView;
        TextView lastMsgTextView;
        CardView cardView;
        TextView numTextView;


        public ChatViewHolder(@NonNull View itemView) {
            super(itemView);
            userImg = itemView.findViewById(R.id.chat_user_img);
            nameTextView = itemView.findViewById(R.id.chat_name_text);
            jobTextView = itemView.findViewById(R.id.chat_job_text);
            timeTextView = itemView.findViewById(R.id.chat_time_text);
            lastMsgTextView = itemView.findViewById(R.id.chat_last_text);
            cardView = itemView.findViewById(R.id.num_card);
            numTextView = itemView.findViewById(R.id.chat_num_text);
        }
    }
}
