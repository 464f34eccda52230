/*
 * Shows recruitment-type options as selectable chips: each StatusModel's title is bound with a
 * highlighted background and the theme text colour when its selected flag is set, and with the
 * alternate drawable and colour otherwise. Taps are reported only by position through
 * OnItemClickListener. The adapter changes no flag, so whether one or several types can be
 * selected is decided by the host, which must update the models and refresh the list.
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
import com.app.cmrl.fragment.model.StatusModel;
import com.app.cmrl.qz.interfaces.OnItemClickListener;

import java.util.List;

/**
 * 招聘类型适配器
 */
public class RecruitmentTypeAdapter extends RecyclerView.Adapter<RecruitmentTypeAdapter.RecruitmentTypeViewHolder> {


    private final Context context;
    private final List<StatusModel> dataList;
    /**
     * Optional; it is read at click time, so it may be attached after the adapter is created.
     */
    private OnItemClickListener listener;

    public RecruitmentTypeAdapter(Context context, List<StatusModel> dataList){
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecruitmentTypeAdapter.RecruitmentTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_recruitment_type_item,parent,false);
        return new RecruitmentTypeAdapter.RecruitmentTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecruitmentTypeAdapter.RecruitmentTypeViewHolder holder, int position) {
        // 点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // Nothing is reported while no listener is set; the reported position is the
                    // one captured when this chip was bound.
                    listener.onItemClick(position);
                }
            }
        });

        // 数据
        StatusModel info = dataList.get(position);
        holder.nameText.setText(info.getTitle());

        if(info.isSelected()){
            // Background and text colour are set in both branches, so a recycled chip always
            // matches the current model's flag.
            holder.typeLayout.setBackgroundResource(R.drawable.shape_type_2);
            // 颜色
            holder.nameText.setTextColor(context.getColor(R.color.themeColor));
        }else{
            holder.typeLayout.setBackgroundResource(R.drawable.shape_line_dp);
            // 颜色
            holder.nameText.setTextColor(context.getColor(R.color.color22));
        }
    }

    @Override
    public int getItemCount() {
        // The chip count follows the list passed to the constructor, which is stored as the same
        // reference.
        return dataList.size();
    }

    public static class RecruitmentTypeViewHolder extends RecyclerView.ViewHolder{

        LinearLayout typeLayout;// 根布局
        TextView nameText;// 类型名称


        public RecruitmentTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            // 根布局
            typeLayout = itemView.findViewById(R.id.recruitment_type_layout);
            // 类型名称
            nameText = itemView.findViewById(R.id.recruitment_type_text);
        }
    }
}
