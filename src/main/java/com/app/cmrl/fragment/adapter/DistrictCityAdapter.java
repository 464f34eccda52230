/*
 * Shows CityInfo names as grid cells, each drawn with the selected shape and theme colour when
 * isSelected() is true and with the normal shape otherwise. A tap passes the cell's adapter
 * position to the OnItemClickListener, and CityAdapter uses it to form its (group, city) pair. The
 * adapter never changes selection flags itself, so the caller sets them and notifies the adapter
 * for the change to show.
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
import com.app.cmrl.fragment.model.CityInfo;
import com.app.cmrl.qz.interfaces.OnItemClickListener;

import java.util.List;

public class DistrictCityAdapter extends RecyclerView.Adapter<DistrictCityAdapter.DistrictCityViewHolder> {

    private final Context context;
    private final List<CityInfo> dataList;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public DistrictCityAdapter(Context context, List<CityInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public DistrictCityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_city_cell_item, parent, false);
        return new DistrictCityViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull DistrictCityViewHolder holder, int position) {
        // A null listener makes taps do nothing. The position passed is the one captured at this
        // bind.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
        CityInfo info = dataList.get(position);
        holder.cityText.setText(info.getName());
        // Both branches set the background and the text colour because a recycled cell keeps the
        // look of the city it showed before. Selecting a city without notifying the adapter leaves
        // the old style on screen.
        if (info.isSelected()) {
            holder.cityLayout.setBackgroundResource(R.drawable.shape_selected);
            holder.cityText.setTextColor(context.getColor(R.color.themeColor));
        } else {
            holder.cityLayout.setBackgroundResource(R.drawable.shape_normal);
            holder.cityText.setTextColor(context.getColor(R.color.color22));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public static class DistrictCityViewHolder extends RecyclerView.ViewHolder {

        LinearLayout cityLayout;
        TextView cityText;


        public DistrictCityViewHolder(@NonNull View itemView) {
            super(itemView);
            cityLayout = itemView.findViewById(R.id.city_select_layout);
            cityText = itemView.findViewById(R.id.city_title_text);
        }
    }
}
