/*
 * Binds a list of AccountInfo to rows showing the name, phone, an on/off switch icon, the resume
 * count and the creation time. Two optional listeners are set through setters. A tap on the switch
 * reports the row position, and a tap on the more icon reports the position plus that icon's
 * screen coordinates. The adapter keeps the caller's list reference, so changes to it appear only
 * after the caller notifies the adapter.
 */
package com.app.cmrl.zp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.app.cmrl.qz.interfaces.OnItemPointListener;
import com.app.cmrl.zp.model.AccountInfo;

import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.AccountViewHolder> {

    private final Context context;
    /**
     * The caller's list itself, not a copy; the caller must notify the adapter after changing it.
     */
    private final List<AccountInfo> dataList;
    private OnItemClickListener listener;
    /**
     * Both listeners are optional, and while they are null the matching taps do nothing.
     */
    private OnItemPointListener pointListener;

    public AccountAdapter(Context context, List<AccountInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemPointListener(OnItemPointListener pointListener) {
        this.pointListener = pointListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_account_item, parent, false);
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {
        // Only the first row gets a 12dp top margin. The margin is reset to 0 for all others
        // because recycled holders may carry the first row's margin.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        if(position == 0) {
            params.topMargin = ToolUtils.dpToPx(context, 12);
        }else{
            params.topMargin = 0;
        }
        holder.itemView.setLayoutParams(params);

        AccountInfo info = dataList.get(position);

        holder.nameTextView.setText(info.getUserName());
        holder.phoneTextView.setText(info.getPhone());
        // Status 1 shows the on icon; any other value shows off.
        if(info.getStatus() == 1){
            holder.switchImg.setImageResource(R.mipmap.icon_switch_on);
        }else{
            holder.switchImg.setImageResource(R.mipmap.icon_switch_off);
        }
        // The count is converted to a String because setText with an int would be read as a
        // resource id.
        holder.numTextView.setText(String.valueOf(info.getResumeNum()));
        holder.dateTextView.setText("创建时间 : " + info.getCreateTime());

        holder.moreImg.setOnClickListener(view -> {
            // 屏幕上的坐标
            int[] location = new int[2];
            // location receives the icon's top-left corner in screen pixels, which is passed on
            // with the position.
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            if (pointListener != null) {
                pointListener.onItemPointClick(position, x, y);
            }
        });

        // The tap does not flip the icon itself. The listener must change the status and rebind
        // for the icon to change.
        holder.switchImg.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class AccountViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView, phoneTextView, numTextView, dateTextView;
        ImageView moreImg, switchImg;

        public AccountViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.account_name_text);
            switchImg = itemView.findViewById(R.id.account_switch_img);
            phoneTextView = itemView.findViewById(R.id.account_phone_text);
            numTextView = itemView.findViewById(R.id.account_download_num_text);
            dateTextView = itemView.findViewById(R.id.account_date_text);
            moreImg = itemView.findViewById(R.id.account_more_img);
        }
    }
}
