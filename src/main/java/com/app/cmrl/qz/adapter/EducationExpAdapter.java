/*
 * Lists education history entries, each row showing school name, major, education background name
 * and a date range, and forwards row taps to an optional OnItemClickListener. Two constructor
 * flags control the row's trailing arrow. The arrow appears only when neither flag is set, and the
 * same adapter serves both cases.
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
import com.app.cmrl.qz.model.EducationExpInfo;

import java.util.List;

public class EducationExpAdapter extends RecyclerView.Adapter<EducationExpAdapter.EducationExpViewHolder>{
    private final Context context;
    private final List<EducationExpInfo> dataList;
    /**
     * isPreview and isResume are fixed per adapter and only affect the arrow. Either one alone is
     * enough to hide it.
     */
    private final boolean isPreview;
    private OnItemClickListener listener;
    private final boolean isResume;

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public EducationExpAdapter(Context context, List<EducationExpInfo> dataList,boolean isPreview,boolean isResume){
        this.context = context;
        this.dataList = dataList;
        this.isPreview = isPreview;
        this.isResume = isResume;
    }

    @NonNull
    @Override
    public EducationExpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_edu_item,parent,false);
        return new EducationExpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EducationExpViewHolder holder, int position) {
        // The position reported is the one bound here, and the listener field is read at tap time.
        holder.itemView.setOnClickListener(v->{
            if(listener != null){
                listener.onItemClick(position);
            }
        });

        EducationExpInfo info = dataList.get(position);
        holder.universityTextView.setText(info.getSchoolName());
        holder.majorTextView.setText(info.getMajor());
        holder.bgNameTextView.setText(info.getEducationBackgroundName());

        if(isPreview || isResume){
            holder.arrowImg.setVisibility(View.GONE);
        } else {
            holder.arrowImg.setVisibility(View.VISIBLE);
        }

        // The range is built only when a start time exists. Dashes in each date become dots and
        // the two dates are joined by a dash, so 2018-09 and 2022-06 give 2018.09-2022.06, and a
        // null end gives 2018.09-. A null or empty start clears the text, which also wipes a
        // recycled holder's old dates.
        if(!TextUtils.isEmpty(info.getStartTime())){
            holder.dateTextView.setText(info.getStartTime().replace("-",".")+"-"+(info.getEndTime() == null ? "" : info.getEndTime().replace("-",".")));
        } else {
            holder.dateTextView.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class EducationExpViewHolder extends RecyclerView.ViewHolder {
        TextView universityTextView;
        ImageView arrowImg;
        TextView dateTextView;
        TextView majorTextView;
        TextView bgNameTextView;

        public EducationExpViewHolder(@NonNull View itemView) {
            super(itemView);
            universityTextView = itemView.findViewById(R.id.edu_university_text);
            arrowImg = itemView.findViewById(R.id.edu_right_arrow);
            dateTextView = itemView.findViewById(R.id.edu_date_text);
            majorTextView = itemView.findViewById(R.id.edu_major_text);
            bgNameTextView = itemView.findViewById(R.id.edu_bg_name_text);
        }
    }
}
