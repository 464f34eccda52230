/*
 * Shows each string of the list as the text of one cell and passes the tapped cell's adapter
 * position to the OnItemClickListener. The list is held by reference, so the caller must notify
 * the adapter after changing it.
 */
package com.app.cmrl.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.qz.interfaces.OnItemClickListener;

import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder> {

    private final Context context;
    private final List<String> dataList;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public EmojiAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public EmojiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_chat_emoji_item, parent, false);
        return new EmojiViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull EmojiViewHolder holder, int position) {
        // The string is shown as it is, with no parsing or lookup, so each entry is exactly the
        // text placed in the cell.
        holder.emojiText.setText(dataList.get(position));
        // The listener is read at tap time, and a null listener leaves taps without effect.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public static class EmojiViewHolder extends RecyclerView.ViewHolder {

        TextView emojiText;


        public EmojiViewHolder(@NonNull View itemView) {
            super(itemView);
            emojiText = itemView.findViewById(R.id.emoji_text);
        }
    }
}
