/*
 * Shows ButtonInfo entries as selectable buttons. Each item's isSelected flag picks the
 * highlighted or plain background and text color. A tap reports only the position to the optional
 * listener. The adapter never changes selection itself, so the caller must update the flags and
 * notify the adapter for the look to change.
 */
package com.app.cmrl.zp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.app.cmrl.zp.model.ButtonInfo;

import java.util.List;

public class ChangeAdapter extends RecyclerView.Adapter<ChangeAdapter.ChangeViewHolder> {

    private final Context context;
    private final List<ButtonInfo> dataList;
    private OnItemClickListener listener;

    public ChangeAdapter(Context context, List<ButtonInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ChangeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_button_item, parent, false);
        return new ChangeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChangeViewHolder holder, int position) {
        // A null listener makes taps do nothing. The position is the one captured at bind time.
        holder.itemView.setOnClickListener(view -> {
            if(listener != null)
                listener.onItemClick(position);
        });

        ButtonInfo info = dataList.get(position);
        holder.titleTextView.setText(info.getName());

        // Selected items get the selected shape and theme color, and all others get the attached
        // shape and color22. Both branches are set because holders are recycled.
        if(info.isSelected()){
            holder.changeLayout.setBackgroundResource(R.drawable.shape_selected);
            holder.titleTextView.setTextColor(context.getColor(R.color.themeColor));
        }else{
            holder.changeLayout.setBackgroundResource(R.drawable.shape_attached);
            holder.titleTextView.setTextColor(context.getColor(R.color.color22));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Caches the background layout and the label, both looked up once per inflated row.
     */
    public static class ChangeViewHolder extends RecyclerView.ViewHolder {
        LinearLayout changeLayout;
        TextView titleTextView;

        public ChangeViewHolder(@NonNull View itemView) {
            super(itemView);
            changeLayout = itemView.findViewById(R.id.btn_change_layout);
            titleTextView = itemView.findViewById(R.id.change_btn_text);
        }
    }
}
