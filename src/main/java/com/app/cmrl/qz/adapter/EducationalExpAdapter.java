/*
 * Shows a list of FiltrateInfo groups, each as a title over a two-column grid of that group's
 * getEduList() entries drawn by EduItemExpAdapter. onBindViewHolder builds a new inner adapter and
 * GridLayoutManager on every bind, so a recycled row never keeps the previous group's grid. A tap
 * inside a grid becomes a pair of indexes, the group's position in this list and the cell's
 * position inside that group, and goes to the listener set through setOnItemCellClickListener.
 */
package com.app.cmrl.qz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.fragment.model.FiltrateInfo;
import com.app.cmrl.qz.interfaces.OnItemCellClickListener;

import java.util.List;

public class EducationalExpAdapter extends RecyclerView.Adapter<EducationalExpAdapter.EducationalExpViewHolder> {
    private final Context context;
    private final List<FiltrateInfo> dataList;
    /**
     * Optional; while it is null, taps on grid cells are dropped.
     */
    private OnItemCellClickListener cellListener;

    public EducationalExpAdapter(Context context, List<FiltrateInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemCellClickListener(OnItemCellClickListener cellListener) {
        this.cellListener = cellListener;
    }

    @NonNull
    @Override
    public EducationalExpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_educational_exp_item, parent, false);
        return new EducationalExpViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull EducationalExpViewHolder holder, int position) {
        FiltrateInfo info = dataList.get(position);
        holder.titleText.setText(info.getName());
        // A new adapter per bind ties the inner grid to this group's list only; keeping the
        // holder's old adapter would show another group's items.
        EduItemExpAdapter adapter = new EduItemExpAdapter(context, info.getEduList());
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        holder.recyclerView.setLayoutManager(manager);
        holder.recyclerView.setAdapter(adapter);
        //点击事件
        adapter.setOnItemClickListener(pos -> {
            if (cellListener != null) {
                // Example: tapping the third cell of the second group calls onItemCellClick(1, 2).
                cellListener.onItemCellClick(position, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class EducationalExpViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        RecyclerView recyclerView;

        public EducationalExpViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.education_title_text);
            recyclerView = itemView.findViewById(R.id.educational_item_recycler);

        }
    }
}
