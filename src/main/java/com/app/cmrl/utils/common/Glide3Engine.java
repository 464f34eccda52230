/*
 * Connects Matisse's ImageEngine to Glide 3's builder API, so the picker loads its grid thumbnails
 * and full-size images through Glide.
 */
package com.app.cmrl.utils.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Matisse 图片选择器使用 Glide 3 加载图片
 */
public class Glide3Engine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Decodes as a bitmap, scales to a resize×resize square with center-crop, and shows the
        // given placeholder until the load finishes.
        Glide.with(context)
                .load(uri)
                .asBitmap()
                .placeholder(placeholder)
                .override(resize, resize)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Full images use Glide's default drawable path, are capped at resizeX by resizeY, and get
        // HIGH priority in Glide's request queue.
        Glide.with(context)
                .load(uri)
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .into(imageView);
    }
}
