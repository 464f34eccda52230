/*
 * Shows grouped delivery records: each outer row carries a title and an inner list of jobs
 * rendered by a JobAdapter built from that group's job list. A tap on an inner job is combined
 * with the outer row's position and forwarded as a pair to an optional OnItemHeaderClickListener.
 * Only the first row gets extra top spacing.
 */
package com.app.cmrl.qz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.fragment.adapter.JobAdapter;
import com.app.cmrl.fragment.util.ToolUtils;
import com.app.cmrl.qz.interfaces.OnItemHeaderClickListener;
import com.app.cmrl.qz.model.DeliveryModel;

import java.util.List;

public class DeliveryAdapter extends RecyclerView.Adapter<DeliveryAdapter.DeliveryViewHolder>{
    private final Context context;
    private final List<DeliveryModel> dataList;
    private OnItemHeaderClickListener listener;

    public DeliveryAdapter(Context context, List<DeliveryModel> dataList){
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemHeaderClickListener(OnItemHeaderClickListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public DeliveryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_delivery_item,parent,false);
        return new DeliveryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeliveryViewHolder holder, int position) {
        // The cast works because RecyclerView's own LayoutParams extend MarginLayoutParams. The
        // margin is set on every bind, not only for row 0, because a holder recycled from the top
        // would otherwise keep its 12 dp gap.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        params.topMargin = position == 0 ? ToolUtils.dpToPx(context, 12.0F) : 0;
        holder.itemView.setLayoutParams(params);

        DeliveryModel model = dataList.get(position);
        holder.titleText.setText(model.getTitle());

        // A new inner adapter and layout manager are created on every bind, so the nested list
        // always reflects the jobs of the group now bound.
        JobAdapter jobAdapter = new JobAdapter(context,model.getJobList());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.setAdapter(jobAdapter);

        // Translates the inner index into a pair: the third job of the second group arrives as
        // onItemClick(1, 2).
        jobAdapter.setOnItemClickListener(jobPosition-> {
            if(listener != null){
                listener.onItemClick(position,jobPosition);
            }
        });


    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class DeliveryViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        RecyclerView recyclerView;

        public DeliveryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.delivery_title_text);
            recyclerView = itemView.findViewById(R.id.delivery_recycler_view);
        }
    }
}
