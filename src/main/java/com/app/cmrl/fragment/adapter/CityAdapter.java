/*
 * Shows CityModel groups, each as a heading of the group's pinyin text above a nested three-column
 * grid of its cities drawn by DistrictCityAdapter. A tap in a grid reaches the
 * OnItemCellClickListener as the pair (group position, city position). The caller uses that pair
 * to find the CityInfo in dataList. Selection styling comes from the nested adapter, so the caller
 * updates the CityInfo flags and then notifies.
 */
package com.app.cmrl.fragment.adapter;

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
import com.app.cmrl.fragment.model.CityModel;
import com.app.cmrl.qz.interfaces.OnItemCellClickListener;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {

    private final Context context;
    private final List<CityModel> dataList;
    /**
     * Receives both indices of a tapped city cell, and while null, taps in the grids do nothing.
     */
    private OnItemCellClickListener cellListener;

    public void setOnItemCellClickListener(OnItemCellClickListener cellListener) {
        this.cellListener = cellListener;
    }

    public CityAdapter(Context context, List<CityModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_city_item, parent, false);
        return new CityViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder holder, @SuppressLint("RecyclerView") int position) {
        CityModel info = dataList.get(position);
        holder.titleText.setText(info.getPinyin());
        // Each bind builds a new inner adapter and GridLayoutManager, which replaces whatever a
        // recycled holder showed, so the grid always matches this group's getCityList().
        DistrictCityAdapter adapter = new DistrictCityAdapter(context, info.getCityList());
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        holder.recyclerView.setLayoutManager(manager);
        holder.recyclerView.setAdapter(adapter);
        // For example, tapping the second city in the fourth group calls onItemCellClick(3, 1).
        adapter.setOnItemClickListener(position1 -> {
            if (cellListener != null) {
                cellListener.onItemCellClick(position, position1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public static class CityViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        RecyclerView recyclerView;


        public CityViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.city_title_text);
            recyclerView = itemView.findViewById(R.id.city_recycler_view);
        }
    }
}
