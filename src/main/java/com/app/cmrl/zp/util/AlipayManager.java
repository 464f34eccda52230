/*
 * Maps the SDK's resultStatus to one of three callback methods: 9000 goes to success, 8000 or 6004
 * to confirming, and everything else, including 6001 and thrown errors, to failure with a status
 * and a message. A non-Activity context is rejected on the caller's thread before any thread
 * starts.
 */
package com.app.cmrl.zp.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：在子线程调用 PayTask.payV2，结果回调也在子线程，页面自行切回主线程
 */
public class AlipayManager {
    private static final String TAG = "AlipayManager";

    public interface AlipayCallback {
        void onSuccess(Map<String, String> result);

        void onFailure(String resultStatus, String message);

        void onConfirming(String message);
    }

    public static void pay(Context context, String orderInfo, AlipayCallback callback) {
        // PayTask is built from an Activity, so any other context fails at once with status 4000.
        if (!(context instanceof Activity)) {
            callback.onFailure("4000", "支付失败");
            return;
        }
        Activity activity = (Activity) context;
        new Thread(() -> {
            Map<String, String> result;
            try {
                result = new PayTask(activity).payV2(orderInfo, true);
            } catch (Throwable e) {
                Log.e(TAG, "支付宝调用失败", e);
                callback.onFailure("4000", "支付失败");
                return;
            }
            // A null result yields a null status, which falls through to the generic failure
            // branch with the default message.
            String resultStatus = result == null ? null : result.get("resultStatus");
            String memo = result == null ? null : result.get("memo");
            if ("9000".equals(resultStatus)) {
                callback.onSuccess(result);
            } else if ("8000".equals(resultStatus) || "6004".equals(resultStatus)) {
                // 支付结果未知，需以服务端查询为准
                callback.onConfirming(TextUtils.isEmpty(memo) ? "支付结果确认中" : memo);
            } else if ("6001".equals(resultStatus)) {
                callback.onFailure(resultStatus, "支付已取消");
            } else {
                callback.onFailure(resultStatus, TextUtils.isEmpty(memo) ? "支付失败" : memo);
            }
        }).start();
    }
}
