/*
 * Fills an AdapterView with ImageInfo cells and reuses each cell view through a ViewHolder kept in
 * the view's tag. Each cell takes the first source that is present: a remote URL loaded by Glide,
 * then a local content Uri decoded directly into a Bitmap. When neither is set, the cell shows the
 * add-image placeholder.
 */
package com.app.cmrl.qz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.cmrl.R;
import com.app.cmrl.qz.model.ImageInfo;
import com.bumptech.glide.Glide;

import java.io.InputStream;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
    private final Context context;
    private final List<ImageInfo> dataList;

    public ImageAdapter(Context context, List<ImageInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public ImageInfo getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageInfo info = dataList.get(i);
        ViewHolder viewHolder;
        // On first use a cell inflates the layout and stores the holder as the view's tag; later
        // calls reuse the view and read the holder back, which avoids a new findViewById for every
        // cell.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_image_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = view.findViewById(R.id.persional_image_img);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        if (!TextUtils.isEmpty(info.getUrl())) {
            // A value starting with "http" is used as a full URL; any other value is treated as a
            // path and appended to the fixed host prefix, so "a/b.jpg" becomes the prefix followed
            // by "a/b.jpg".
            String imgUrl = info.getUrl().startsWith("http") ? info.getUrl() : "https://cdn.example/" + info.getUrl();
            Glide.with(context).load(imgUrl).into(viewHolder.imageView);
        } else {
            if (info.getImgUri() != null) {
                // try-with-resources closes the stream after decoding. If the Uri can't be opened,
                // the exception lands in the catch and the image is cleared.
                try (InputStream inputStream = context.getContentResolver().openInputStream(info.getImgUri())) {
                    // If the stream can't be decoded, decodeStream yields null and the image is
                    // cleared, as it is when the stream can't be opened.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    viewHolder.imageView.setImageBitmap(bitmap);
                } catch (Exception e) {
                    viewHolder.imageView.setImageDrawable(null);
                }
            } else {
                // With no URL and no Uri, the cell shows the add icon; this is how an empty slot
                // looks.
                viewHolder.imageView.setImageResource(R.mipmap.icon_select_add);
            }
        }

        return view;
    }

    static class ViewHolder {
        ImageView imageView;
    }
}
