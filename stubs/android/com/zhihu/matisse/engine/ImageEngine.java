/*
 * Stand-in for Matisse's ImageEngine: how pictures would be drawn in the picker. The stand-in
 * picker is the system's, so nothing calls these; the app's Glide3Engine implements them.
 */
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
