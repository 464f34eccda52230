/*
 * Binds SkillInfo entries into rows showing the skill name and a proficiency label taken from
 * Tools.proficiencyArray. Row taps report the row's index to the optional OnItemClickListener.
 */
package com.app.cmrl.qz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.app.cmrl.qz.model.SkillInfo;
import com.app.cmrl.tools.Tools;

import java.util.List;

public class SkillAdapter extends RecyclerView.Adapter<SkillAdapter.SkillViewHolder> {

    private final Context context;
    private final List<SkillInfo> dataList;

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public SkillAdapter(Context context, List<SkillInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public SkillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建视图，加载item的布局
        View view = LayoutInflater.from(context).inflate(R.layout.layout_skill_item, parent, false);
        return new SkillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SkillViewHolder holder, int position) {
        //设置视图，给控件填充数据
        holder.itemView.setOnClickListener(view -> {
            // The listener is checked when the tap happens. The index reported is the position
            // from this bind.
            if (listener != null) {
                listener.onItemClick(position);
            }
        });

        SkillInfo info = dataList.get(position);
        holder.nameTextView.setText(info.getName());
        // Type counts from 1: type 1 reads proficiencyArray[0] and type 3 reads
        // proficiencyArray[2]. A type of 0 or less shows an empty label. The text is cleared in
        // that case so a recycled row does not keep an earlier skill's level.
        if (info.getType() > 0) {
            holder.typeTextView.setText(Tools.proficiencyArray[info.getType() - 1]);
        } else {
            holder.typeTextView.setText("");
        }
    }

    @Override
    public int getItemCount() {
        //返回列表长度
        return dataList.size();
    }

    public static class SkillViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        TextView typeTextView;

        public SkillViewHolder(View itemView) {
            super(itemView);
            //初始化控件
            nameTextView = itemView.findViewById(R.id.skill_name_text);
            typeTextView = itemView.findViewById(R.id.skill_type_text);
        }
    }
}
