/*
 * Lists CityInfo search results and marks the search keyword inside each city name in the theme
 * colour. The caller stores the keyword with setKeyword and must rebind the rows for it to appear,
 * since highlighting happens only in onBindViewHolder. Row taps report the bound position to the
 * optional listener.
 */
package com.app.cmrl.fragment.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.fragment.model.CityInfo;
import com.app.cmrl.fragment.util.TextHighlightUtils;
import com.app.cmrl.qz.interfaces.OnItemClickListener;

import java.util.List;

public class SearchCityAdapter extends RecyclerView.Adapter<SearchCityAdapter.SearchCityViewHolder> {

    private final Context context;
    private final List<CityInfo> dataList;
    /**
     * Null until setKeyword is called. It is passed unchanged to TextHighlightUtils on every bind,
     * so changing it has no effect on rows already on screen until they are rebound.
     */
    private String keyword;
    private OnItemClickListener listener;

    public SearchCityAdapter(Context context, List<CityInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public void setKeyword(String text){
        this.keyword = text;
    }

    @NonNull
    @Override
    public SearchCityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_search_city_item, parent, false);
        return new SearchCityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchCityViewHolder holder, int position) {
        // The listener is read at tap time, so one set after binding still receives the tap.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null){
                listener.onItemClick(position);
            }
        });
        CityInfo cityInfo = dataList.get(position);
        // A new SpannableString is built on each bind, so a recycled row never keeps the previous
        // city's highlight span.
        SpannableString highlightedText = TextHighlightUtils.highlightText(cityInfo.getName(), keyword, context.getColor(R.color.themeColor));
        holder.cityText.setText(highlightedText);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class SearchCityViewHolder extends RecyclerView.ViewHolder{
        TextView cityText;
        public SearchCityViewHolder(@NonNull View itemView) {
            super(itemView);
            cityText = itemView.findViewById(R.id.search_city_name_text);
        }
    }
}
