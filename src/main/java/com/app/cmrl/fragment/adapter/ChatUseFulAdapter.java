/*
 * Lists UseFulInfo titles as rows, each with a send area whose click passes the row's adapter
 * position to the OnItemClickListener. Only the send layout gets the click handler, so a tap
 * elsewhere on the row does nothing here. The caller keeps the list and must notify the adapter
 * after changing it.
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
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.app.cmrl.qz.model.UseFulInfo;

import java.util.List;

public class ChatUseFulAdapter extends RecyclerView.Adapter<ChatUseFulAdapter.ChatUseFulViewHolder> {

    private final Context context;
    private final List<UseFulInfo> dataList;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ChatUseFulAdapter(Context context, List<UseFulInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ChatUseFulViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_chat_useful_item, parent, false);
        return new ChatUseFulViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatUseFulViewHolder holder, int position) {
        UseFulInfo info = dataList.get(position);
        holder.useFulText.setText(info.getTitle());
        // The listener is read at click time, so one set after binding is used, and null makes the
        // tap do nothing. The position passed is the one captured at this bind.
        holder.sendLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public static class ChatUseFulViewHolder extends RecyclerView.ViewHolder {

        TextView useFulText;
        /**
         * Takes the click handler in place of itemView.
         */
        RelativeLayout sendLayout;


        public ChatUseFulViewHolder(@NonNull View itemView) {
            super(itemView);
            useFulText = itemView.findViewById(R.id.chat_use_ful_text);
            sendLayout = itemView.findViewById(R.id.chat_send_use_layout);
        }
    }
}
