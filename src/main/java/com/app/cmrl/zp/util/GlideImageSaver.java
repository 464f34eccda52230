/*
 * Downloads an image URL as a bitmap with Glide, writes it to the public gallery through
 * ScrollViewCaptureUtil and reports the outcome with an SVProgressHUD message. Empty URLs are
 * rejected before any request is made, and load failures and save failures show separate errors.
 */
package com.app.cmrl.zp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.app.cmrl.utils.common.ScrollViewCaptureUtil;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class GlideImageSaver {

    /**
     * 用 Glide 下载网络图片并保存到系统相册
     */
    public static void saveImageWithGlide(Context context, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            SVProgressHUD.showError(context, "图片地址无效");
            return;
        }
        Glide.with(context)
                .load(imageUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // A millisecond timestamp in the name keeps repeated saves from reusing
                        // one file name, unless two saves finish in the same millisecond.
                        String fileName = "image_" + System.currentTimeMillis() + ".jpg";
                        // The save helper's boolean return alone decides between the success and
                        // error messages.
                        if (ScrollViewCaptureUtil.saveBitmapToPublicGallery(context, resource, fileName)) {
                            SVProgressHUD.showSuccess(context, "图片成功保存到相册");
                        } else {
                            SVProgressHUD.showError(context, "保存失败");
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        SVProgressHUD.showError(context, "图片下载失败");
                    }
                });
    }
}
