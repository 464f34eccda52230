/*
 * Shares to QQ through the Tencent SDK, either a web page with a thumbnail URL or a bitmap saved
 * to a local JPEG. Both share methods first check that the context is an Activity and that QQ is
 * installed. One IUiListener receives the SDK's results and forwards them to the optional
 * ShareListener. The host Activity must pass its onActivityResult calls to this class, or results
 * do not come back.
 */
package com.app.cmrl.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * QQ 分享：网页分享和本地图片分享，结果通过 ShareListener 回调
 */
public class QQShareManager {
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private final Context context;
    private final Tencent tencent;
    /**
     * The listener is optional. Each callback checks it for null, so without one the results are
     * dropped silently.
     */
    private ShareListener shareListener;

    public interface ShareListener {
        void onSuccess();

        void onError(String message);

        void onCancel();
    }

    /**
     * One listener instance serves both share calls and onActivityResult, so the results of either
     * share type arrive at the same ShareListener.
     */
    private final IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (shareListener != null) shareListener.onSuccess();
        }

        @Override
        public void onError(UiError uiError) {
            if (shareListener != null) {
                // A null UiError still reports a failure, using a fixed message in place of the
                // SDK's text.
                shareListener.onError(uiError == null ? "分享失败" : uiError.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            if (shareListener != null) shareListener.onCancel();
        }

        @Override
        public void onWarning(int code) {
        }
    };

    public QQShareManager(Context context) {
        this.context = context;
        // The SDK instance is created with the application context. The original context is kept
        // because the share calls cast it to Activity.
        this.tencent = Tencent.createInstance(QQ_APP_ID, context.getApplicationContext());
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * 分享网页：标题、摘要、跳转链接、缩略图网络地址
     */
    public void shareToQQ(String title, String summary, String targetUrl, String imageUrl) {
        if (!checkCanShare()) {
            return;
        }
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getAppName());
        tencent.shareToQQ((Activity) context, params, uiListener);
    }

    /**
     * 分享图片：图片先保存为本地文件，再以本地路径分享
     */
    public void shareToQQByImage(String title, Bitmap bitmap) {
        // A null bitmap, like a failed check, returns without calling the listener. Only a failure
        // to save the file reports onError.
        if (bitmap == null || !checkCanShare()) {
            return;
        }
        String imagePath = saveBitmap(bitmap);
        if (imagePath == null) {
            if (shareListener != null) shareListener.onError("图片保存失败");
            return;
        }
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getAppName());
        tencent.shareToQQ((Activity) context, params, uiListener);
    }

    /**
     * 由页面的 onActivityResult 转交，QQ 的分享结果从这里回到 ShareListener
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
    }

    private boolean checkCanShare() {
        // A context that is not an Activity is rejected with no toast and no callback, because
        // shareToQQ needs an Activity. A missing QQ shows a toast instead.
        if (!(context instanceof Activity)) {
            return false;
        }
        if (!tencent.isQQInstalled(context)) {
            Toast.makeText(context, "未安装QQ", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private String getAppName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    private String saveBitmap(Bitmap bitmap) {
        // getExternalCacheDir can return null, for example when shared storage is unavailable. The
        // file then goes to the internal cache.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The millisecond timestamp gives each share its own file name, so a later share does not
        // overwrite an earlier one unless both fall in the same millisecond.
        File file = new File(dir, "qq_share_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The image is written as JPEG at quality 90. The boolean result of compress is not
            // checked, so only an IOException leads to a null path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
