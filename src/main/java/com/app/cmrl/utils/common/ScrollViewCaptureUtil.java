/*
 * Renders whole scroll containers into single bitmaps and writes a bitmap to the shared Pictures
 * collection. For a ScrollView, the view is drawn onto a canvas as tall as its children. For a
 * RecyclerView, every adapter item is created, bound, measured and drawn off screen, and the item
 * bitmaps are stacked top to bottom. Saving picks PNG or JPEG from the file name. It uses
 * MediaStore on Android 10 and later, and on older versions writes the file directly and sends a
 * media-scan broadcast.
 */
package com.app.cmrl.utils.common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ScrollViewCaptureUtil {

    /**
     * 截取 ScrollView 的全部内容（包括屏幕外部分）；尺寸为 0 时返回 null
     */
    public static Bitmap captureScrollViewContent(ScrollView scrollView) {
        if (scrollView == null) {
            return null;
        }
        int height = 0;
        // The bitmap height is the sum of the child heights rather than the view's visible height,
        // so content below the screen fits. A ScrollView allows only one direct child.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        int width = scrollView.getWidth();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Filling with white first gives transparent areas an opaque background in the result.
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * 截取 RecyclerView 的全部条目（逐个创建并绑定后绘制）；没有条目或尺寸为 0 时返回 null
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Bitmap captureRecyclerView(RecyclerView recyclerView) {
        // Returns null when there is no view or no adapter, and also for an empty adapter or a
        // view that has not been laid out yet (width 0).
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return null;
        }
        // The raw Adapter type lets bindViewHolder accept whatever holder createViewHolder
        // returns, without knowing the adapter's holder type.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int count = adapter.getItemCount();
        int width = recyclerView.getWidth();
        if (count == 0 || width <= 0) {
            return null;
        }
        Bitmap[] itemBitmaps = new Bitmap[count];
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            // Each item gets a fresh holder of its own view type, so every item is rendered, not
            // just the ones on screen. These views are never attached to the RecyclerView.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View itemView = holder.itemView;
            // Width is set exactly to the list width. Height is unspecified, so each item takes
            // its natural height.
            itemView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            itemView.layout(0, 0, itemView.getMeasuredWidth(), itemView.getMeasuredHeight());
            // A zero-height item leaves a null slot in itemBitmaps, and the stacking loop below
            // skips it.
            if (itemView.getMeasuredHeight() <= 0) {
                continue;
            }
            Bitmap itemBitmap = Bitmap.createBitmap(itemView.getMeasuredWidth(), itemView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            itemView.draw(new Canvas(itemBitmap));
            itemBitmaps[i] = itemBitmap;
            totalHeight += itemView.getMeasuredHeight();
        }
        if (totalHeight <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        int top = 0;
        // Items are drawn in adapter order, each one below the last. For example, heights 120, 0
        // and 80 give a 200-pixel bitmap with the third item starting at 120. Each item bitmap is
        // recycled once it has been copied.
        for (Bitmap itemBitmap : itemBitmaps) {
            if (itemBitmap != null) {
                canvas.drawBitmap(itemBitmap, 0, top, null);
                top += itemBitmap.getHeight();
                itemBitmap.recycle();
            }
        }
        return bitmap;
    }

    /**
     * 保存图片到系统相册（Pictures 目录），成功返回 true
     */
    public static boolean saveBitmapToPublicGallery(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return false;
        }
        // Only a name ending in .png, in any letter case, gives PNG. Every other name, including
        // null, gives JPEG.
        Bitmap.CompressFormat format = fileName != null && fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        String mimeType = format == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg";
        // Android 10 (Q) and later insert the image through MediaStore under Pictures, without
        // using file paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            // IS_PENDING set to 1 hides the entry from other apps while the bytes are written. It
            // is cleared to 0 only after a successful write.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null || !bitmap.compress(format, 100, out)) {
                    // A failed write deletes the inserted entry, so no empty image is left in the
                    // gallery.
                    resolver.delete(uri, null, null);
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                resolver.delete(uri, null, null);
                return false;
            }
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
            return true;
        }
        // Older versions write directly into the public Pictures directory, which needs write
        // access to external storage.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, out)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // 通知相册刷新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }
}
