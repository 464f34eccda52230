/*
 * Renders a list of RSFiltrateInfo tags as chips, each showing the item's name, and forwards row
 * taps to an optional OnItemClickListener by adapter position. A constructor flag picks one of two
 * looks for the whole adapter. Header chips get a single fixed background. Other chips hide their
 * close icon and switch text color and background according to each item's selected state. The
 * list is held by reference, so changes the caller makes to it show up once the adapter is
 * notified.
 */
package com.app.cmrl.qz.adapter;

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
import com.app.cmrl.qz.model.RSFiltrateInfo;

import java.util.List;

public class AdvantagesAdapter extends RecyclerView.Adapter<AdvantagesAdapter.AdvantagesViewHolder>{
    private final Context context;
    private final List<RSFiltrateInfo> dataList;
    private OnItemClickListener listener;
    /**
     * Fixed for the adapter's life, so every row is bound in the same mode. In header mode the
     * close icon keeps its layout default visibility and the text color is never set.
     */
    private final boolean isHeader;

    public AdvantagesAdapter(Context context, List<RSFiltrateInfo> dataList, boolean isHeader){
        this.context = context;
        this.dataList = dataList;
        this.isHeader = isHeader;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public AdvantagesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_advantages_item,parent,false);
        return new AdvantagesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdvantagesViewHolder holder, int position) {
        // The click reports the position passed to this bind. The listener field is read at tap
        // time, so a listener set after binding still receives taps.
        holder.itemView.setOnClickListener(v->{
            if(listener != null){
                listener.onItemClick(position);
            }
        });

        RSFiltrateInfo item = dataList.get(position);
        holder.labelTextView.setText(item.getName());

        if(isHeader){
            holder.advantagesLayout.setBackgroundResource(R.drawable.shape_advantages_2);
        } else {
            holder.closeImg.setVisibility(View.GONE);
            if(item.isSelected()){
                holder.labelTextView.setTextColor(context.getColor(R.color.colorE671));
                holder.advantagesLayout.setBackgroundResource(R.drawable.shape_advantages_select);
            } else {
                holder.labelTextView.setTextColor(context.getColor(R.color.color66));
                holder.advantagesLayout.setBackgroundResource(R.drawable.shape_f8_2);
            }
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class AdvantagesViewHolder extends RecyclerView.ViewHolder {
        TextView labelTextView;
        ImageView closeImg;
        LinearLayout advantagesLayout;

        public AdvantagesViewHolder(@NonNull View itemView) {
            super(itemView);
            labelTextView = itemView.findViewById(R.id.advantages_tag_text);
            closeImg = itemView.findViewById(R.id.advantages_tag_img);
            advantagesLayout = itemView.findViewById(R.id.advantages_tag_layout);
        }
    }
}
