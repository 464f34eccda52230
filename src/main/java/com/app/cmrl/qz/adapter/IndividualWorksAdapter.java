/*
 * Lists IndividualWorksInfo entries, each with a name, some text and a nested grid of images, and
 * opens an image browser when a picture is tapped. The comma-separated getImg() value is split
 * into ImageInfo items for an ImageAdapter. A tap in the grid collects the non-empty URLs and
 * starts ImageBrowserUtil at the matching index. Taps on the row itself go separately to the
 * OnItemClickListener with the row position.
 */
package com.app.cmrl.qz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.pager.ImageBrowserUtil;
import com.app.cmrl.qz.gridview.CMGridView;
import com.app.cmrl.qz.interfaces.OnItemClickListener;
import com.app.cmrl.qz.model.ImageInfo;
import com.app.cmrl.qz.model.IndividualWorksInfo;

import java.util.ArrayList;
import java.util.List;

public class IndividualWorksAdapter extends RecyclerView.Adapter<IndividualWorksAdapter.IndividualWorksViewHolder> {
    private final Context context;
    private final List<IndividualWorksInfo> dataList;
    /**
     * Optional; row taps are ignored while it is null.
     */
    private OnItemClickListener listener;

    public IndividualWorksAdapter(Context context, List<IndividualWorksInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public IndividualWorksViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_individual_works_item, parent, false);
        return new IndividualWorksViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull IndividualWorksViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });

        IndividualWorksInfo info = dataList.get(position);
        holder.nameTextView.setText(info.getName());
        holder.contentTextView.setText(info.getContent());

        List<ImageInfo> imgList = new ArrayList<>();
        // A null or empty getImg() leaves the list empty, so the grid has no cells. Splitting
        // "a.jpg,b.jpg" gives two items, while "a.jpg,,b.jpg" gives three with an empty middle
        // one, which ImageAdapter handles through its branch for a missing URL.
        if (!TextUtils.isEmpty(info.getImg())) {
            String[] imgArr = info.getImg().split(",");
            for (String img : imgArr) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setUrl(img);
                imgList.add(imageInfo);
            }
        }
        // A new ImageAdapter per bind keeps the grid tied to this row's images after the holder is
        // recycled.
        ImageAdapter adapter = new ImageAdapter(context, imgList);
        holder.gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Only non-empty paths are passed to the browser. The tapped grid position, counted among
        // those paths, becomes the starting index.
        holder.gridView.setOnItemClickListener((parent, view, pos, id) -> {
            // Example: with URLs "a", "" and "b" and a tap on position 2, "a" raises start to 1,
            // the empty entry is skipped, and "b" is not before the tap, so the browser gets ["a",
            // "b"] and starts at 1, which is "b".
            ArrayList<String> imgsList = new ArrayList<>();
            int start = 0;
            int i = 0;
            for (ImageInfo info1 : imgList) {
                if (!TextUtils.isEmpty(info1.getUrl())) {
                    if (i < pos) {
                        start++;
                    }
                    imgsList.add(info1.getUrl());
                }
                i++;
            }
            ImageBrowserUtil.startImageBrowser(context, imgsList, start);
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class IndividualWorksViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView, contentTextView;
        CMGridView gridView;

        public IndividualWorksViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.personal_name_text);
            contentTextView = itemView.findViewById(R.id.personal_content_text);
            gridView = itemView.findViewById(R.id.personal_grid);
        }
    }
}
