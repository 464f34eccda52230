/*
 * Sends images and web pages to WeChat through the OpenSDK and picks the chat or timeline scene
 * from an int. The constructor creates and registers one IWXAPI that every call then uses. Each
 * share first checks that WeChat is installed. It then builds a WXMediaMessage with a scaled JPEG
 * thumbnail and passes it to send. Web-page shares download the thumbnail over HTTP on a new
 * thread and also send from that thread.
 */
package com.app.cmrl.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信分享：scene 0 为微信好友（会话），1 为朋友圈
 */
public class WeChatShareManager {
    private static final String TAG = "WeChatShareManager";
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    // 缩略图边长（像素）与大小上限（微信要求不超过 32KB）
    private static final int THUMB_SIZE = 150;
    /**
     * Compression of the thumbnail steps down in quality until its bytes fit within this size.
     */
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    private final Context context;
    private final IWXAPI api;

    public WeChatShareManager(Context context) {
        this.context = context;
        // The third argument tells the SDK to check signatures. registerApp then registers this
        // app id before any request is sent.
        this.api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true);
        this.api.registerApp(WECHAT_APP_ID);
    }

    /**
     * 分享图片
     */
    public void shareImage(Bitmap bitmap, String title, int scene) {
        // A null bitmap or a missing WeChat ends the call; in the second case checkInstalled shows
        // a toast.
        if (bitmap == null || !checkInstalled()) {
            return;
        }
        // The full bitmap goes into the WXImageObject, and the thumbnail is made separately from
        // it.
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        message.title = title;
        message.thumbData = createThumbData(bitmap);
        send("img", message, scene);
    }

    /**
     * 分享网页：缩略图从 thumbUrl 下载，下载失败则不带缩略图
     */
    public void shareWebPageWithUrl(String webUrl, String title, String description, String thumbUrl, int scene) {
        // The install check, and its toast, run on the caller's thread before the worker thread
        // starts.
        if (!checkInstalled()) {
            return;
        }
        // The thumbnail download runs on this new thread, and the message is built and sent from
        // that same thread.
        new Thread(() -> {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = webUrl;
            WXMediaMessage message = new WXMediaMessage(webpageObject);
            message.title = title;
            message.description = description;
            // A null or empty thumbUrl, a download error, or data that does not decode all give
            // null, and the page is then shared without thumbData.
            Bitmap thumb = downloadBitmap(thumbUrl);
            if (thumb != null) {
                message.thumbData = createThumbData(thumb);
            }
            send("webpage", message, scene);
        }).start();
    }

    private boolean checkInstalled() {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void send(String type, WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Prefixing the type to the current millisecond time gives each request its own
        // transaction string, for example "img" followed by the time.
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        // Every scene value other than 0 maps to the timeline, not only 1.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        if (!api.sendReq(req)) {
            Log.e(TAG, "分享请求发送失败");
        }
    }

    private static Bitmap downloadBitmap(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            // Connect and read timeouts of 10 seconds each limit how long the worker thread can
            // wait.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data that is not an image, and callers handle that
                // the same as a failed download.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Log.e(TAG, "缩略图下载失败: " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] createThumbData(Bitmap bitmap) {
        // Scales to 150 px wide and keeps the aspect ratio; for example, 600×400 becomes 150×100.
        // The two max(1, …) guards prevent division by zero and a zero height.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE,
                Math.max(1, THUMB_SIZE * bitmap.getHeight() / Math.max(1, bitmap.getWidth())), true);
        int quality = 90;
        byte[] data;
        // Tries quality 90, 80, and so on down. The last attempt is at quality 20, and its bytes
        // are returned whatever their size.
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            data = out.toByteArray();
            quality -= 10;
        } while (data.length > THUMB_MAX_BYTES && quality > 10);
        return data;
    }
}
