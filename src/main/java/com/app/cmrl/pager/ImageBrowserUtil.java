/*
 * Shows a list of image URLs full-screen in a Dialog that holds a ViewPager2. ImageAdapter loads
 * each page's URL with Glide, and tapping the image on any page dismisses the shared dialog. The
 * pager opens on the requested page, clamped to the list's bounds.
 */
package com.app.cmrl.pager;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.app.cmrl.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏图片浏览：左右滑动切换，点击图片关闭
 */
public class ImageBrowserUtil {

    public static void startImageBrowser(Context context, ArrayList<String> imageUrls, int position) {
        // A null or empty list shows nothing. This also keeps the clamp below from working with a
        // size of 0, where the upper bound would be -1.
        if (imageUrls == null || imageUrls.isEmpty()) {
            return;
        }
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.activity_image_view_pager);
        ViewPager2 viewPager = dialog.findViewById(R.id.image_view_pager);
        viewPager.setAdapter(new ImageAdapter(context, imageUrls, dialog));
        // The position is clamped into the list's range. For example, position 5 with 3 images
        // opens page 2, and position -1 opens page 0.
        int current = Math.max(0, Math.min(position, imageUrls.size() - 1));
        // Passing false jumps straight to the page with no scroll animation.
        viewPager.setCurrentItem(current, false);
        dialog.show();
    }

    private static class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
        private final Context context;
        private final List<String> imageUrls;
        private final Dialog dialog;

        ImageAdapter(Context context, List<String> imageUrls, Dialog dialog) {
            this.context = context;
            this.imageUrls = imageUrls;
            this.dialog = dialog;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_viewer, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Glide.with(context).load(imageUrls.get(position)).into(holder.photoView);
            // Every bound page gets a listener that closes the same dialog, so tapping any image
            // ends the browser.
            holder.photoView.setOnClickListener(v -> dialog.dismiss());
        }

        @Override
        public int getItemCount() {
            return imageUrls.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            ImageView photoView;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                photoView = itemView.findViewById(R.id.photoView);
            }
        }
    }
}
