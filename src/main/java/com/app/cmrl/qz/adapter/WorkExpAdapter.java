/*
 * Turns a list of WorkExpInfo records into RecyclerView rows inflated from layout_work_item, each
 * showing the name, post, content and a start-to-end date line. The list is kept by reference, so
 * getItemCount and binding read its current contents. Two mode flags fixed at construction decide
 * whether the right arrow appears, and row taps go to an optional OnItemClickListener as an
 * adapter position.
 */
package com.app.cmrl.qz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.app.cmrl.qz.model.WorkExpInfo;

import java.util.List;

public class WorkExpAdapter extends RecyclerView.Adapter<WorkExpAdapter.WorkExpViewHolder>{

    private final Context context;
    private final List<WorkExpInfo> dataList;
    /**
     * May stay null, and then taps are ignored; the click handler reads it at tap time, so it can
     * be set after binding.
     */
    private OnItemClickListener listener;
    private final boolean isPreview;
    private final boolean isResume;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public WorkExpAdapter(Context context, List<WorkExpInfo> dataList,boolean isPreview,boolean isResume){
        this.context = context;
        this.dataList = dataList;
        this.isPreview = isPreview;
        this.isResume = isResume;
    }

    @NonNull
    @Override
    public WorkExpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_work_item,parent,false);
        return new WorkExpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WorkExpViewHolder holder, int position) {
        // Reports the holder's current adapter position at click time.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // NO_POSITION occurs when the row was removed or the adapter has changes not yet laid
            // out, and such taps are dropped.
            if (listener!=null && pos != RecyclerView.NO_POSITION){
                listener.onItemClick(pos);
            }
        });
        WorkExpInfo info = dataList.get(position);
        holder.nameTextView.setText(info.getName());
        holder.jobTextView.setText(info.getPost());
        holder.contentTextView.setText(info.getContent());
        // Both branches set visibility because holders are recycled; setting only one would leave
        // the arrow state from an earlier row.
        if (!isPreview&&!isResume){
            holder.arrowImg.setVisibility(View.VISIBLE);
        }else {
            holder.arrowImg.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.getStartTime())){
            // Only the start time decides the branch. Each '-' inside a date becomes '.', and one
            // '-' joins the pair, so start 'a-b' and end 'c-d' show as 'a.b-c.d'.
            holder.dateTextView.setText(info.getStartTime().replace("-",".")+"-"+info.getEndTime().replace("-","."));
        }else {
            // Cleared rather than left alone so a recycled holder does not keep another entry's
            // dates.
            holder.dateTextView.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class WorkExpViewHolder extends RecyclerView.ViewHolder{
        TextView nameTextView,dateTextView,jobTextView,contentTextView;
        ImageView arrowImg;
        public WorkExpViewHolder(View view) {
            super(view);
            nameTextView = view.findViewById(R.id.work_company_name_text);
            dateTextView = view.findViewById(R.id.work_date_text);
            arrowImg = view.findViewById(R.id.work_right_arrow);
            jobTextView = view.findViewById(R.id.work_job_text);
            contentTextView = view.findViewById(R.id.work_content_text);
        }
    }
}
