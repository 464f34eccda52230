/*
 * Shows FiltrateInfo names as option chips using the credential item layout, styled as selected or
 * normal from each item's isSelected() flag. A tap passes the chip's adapter position to the
 * OnItemClickListener. The adapter only reads the flags, so the caller updates them and notifies
 * the adapter for the new style to show.
 */
package com.app.cmrl.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.fragment.model.FiltrateInfo;
import com.app.cmrl.qz.interfaces.OnItemClickListener;

import java.util.List;

public class FiltradeItemAdapter extends RecyclerView.Adapter<FiltradeItemAdapter.FiltradeItemViewHolder> {

    private final Context context;
    private final List<FiltrateInfo> dataList;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public FiltradeItemAdapter(Context context, List<FiltrateInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public FiltradeItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_credential_item, parent, false);
        return new FiltradeItemViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull FiltradeItemViewHolder holder, int position) {
        // The listener is read when the tap happens, so one set after binding is used, and null
        // makes taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
        FiltrateInfo info = dataList.get(position);
        holder.credentialTextView.setText(info.getName());
        // Each branch sets both the background and the text colour because a recycled chip would
        // otherwise keep the previous item's look. For example, an item whose isSelected() is true
        // gets shape_selected and the theme colour.
        if (info.isSelected()){
            holder.credentialLayout.setBackgroundResource(R.drawable.shape_selected);
            holder.credentialTextView.setTextColor(context.getColor(R.color.themeColor));
        }else {
            holder.credentialLayout.setBackgroundResource(R.drawable.shape_normal);
            holder.credentialTextView.setTextColor(context.getColor(R.color.color22));
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Holds the chip's container and label, looked up once per inflated view.
     */
    public static class FiltradeItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout credentialLayout;
        TextView credentialTextView;


        public FiltradeItemViewHolder(@NonNull View itemView) {
            super(itemView);
            credentialLayout = itemView.findViewById(R.id.credential_layout);
            credentialTextView = itemView.findViewById(R.id.credential_text);
        }
    }
}
