/*
 * Pages through ViewImgPagerInfo items, each showing a header image and a bottom image from
 * resource ids. The position, not the data, decides the footer. The first two pages show a
 * bordered missLayout with a progress image (bar 1 or bar 2). Every later page shows only ljtyImg.
 * A tap on whichever control is visible reports its position to the optional listener.
 */
package com.app.cmrl.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.cmrl.R;
import com.app.cmrl.fragment.model.ViewImgPagerInfo;
import com.app.cmrl.qz.interfaces.OnItemClickListener;

import java.util.List;

public class ViewImgPagerAdapter extends RecyclerView.Adapter<ViewImgPagerAdapter.ViewImgPagerViewHolder> {

    private final Context context;
    private final List<ViewImgPagerInfo> dataList;
    private OnItemClickListener listener;

    public ViewImgPagerAdapter(Context context, List<ViewImgPagerInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewImgPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_image_view_page, parent, false);
        return new ViewImgPagerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewImgPagerViewHolder holder, int position) {
        ViewImgPagerInfo viewImgPagerInfo = dataList.get(position);
        // The getters supply drawable resource ids, which are set directly, so both images change
        // on every bind.
        holder.headerImg.setImageResource(viewImgPagerInfo.getHeaderImg());
        holder.bottomImg.setImageResource(viewImgPagerInfo.getBottomImg());
        // Positions 0 and 1 are fixed in code. Visibility of all three footer views is set on both
        // branches so a recycled page never keeps the other branch's footer.
        if (position == 0 || position == 1){
            holder.missLayout.setVisibility(View.VISIBLE);
            holder.ljtyImg.setVisibility(View.GONE);
            holder.progressImg.setVisibility(View.VISIBLE);

            if (position == 0){
                holder.progressImg.setImageResource(R.mipmap.icon_progress_bar_1);
            }else {
                holder.progressImg.setImageResource(R.mipmap.icon_progress_bar_2);
            }

            // The missLayout background is built in code on each bind. It is a rectangle filled
            // with white at 20% opacity, has a 1-pixel white stroke and a 5-pixel corner radius,
            // because GradientDrawable takes these sizes in pixels.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(Color.argb(0.2f, 1f, 1f, 1f));
            gradientDrawable.setStroke(1, context.getColor(R.color.white));
            gradientDrawable.setCornerRadius(5f);
            holder.missLayout.setBackground(gradientDrawable);
            // On later pages missLayout is hidden, so a listener left on it from an earlier bind
            // cannot fire.
            holder.missLayout.setOnClickListener(v -> {
                if (listener != null){
                    listener.onItemClick(position);
                }
            });
        }else {
            holder.missLayout.setVisibility(View.GONE);
            holder.ljtyImg.setVisibility(View.VISIBLE);
            holder.progressImg.setVisibility(View.GONE);
            // On the first two pages ljtyImg is hidden, so only this branch's taps on it can reach
            // the listener.
            holder.ljtyImg.setOnClickListener(v -> {
                if (listener != null){
                    listener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Finds the header, bottom, progress and ljty images and missLayout by id once per holder, so
     * binding does no view searches.
     */
    public static class ViewImgPagerViewHolder extends RecyclerView.ViewHolder{
        ImageView headerImg;
        ImageView progressImg;
        ImageView bottomImg;
        ImageView ljtyImg;
        RelativeLayout missLayout;
        public ViewImgPagerViewHolder(@NonNull View itemView) {
            super(itemView);
            headerImg = itemView.findViewById(R.id.header_loading_img);
            missLayout = itemView.findViewById(R.id.miss_layout);
            bottomImg = itemView.findViewById(R.id.bottom_loading_img);
            progressImg = itemView.findViewById(R.id.bottom_loading_progress_img);
            ljtyImg = itemView.findViewById(R.id.bottom_ljty_img);
        }
    }
}
