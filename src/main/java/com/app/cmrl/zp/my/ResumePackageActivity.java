/*
 * Shows the resume packages fetched from the server and lets the user buy one once the agreement
 * tick is set. onCreate binds the views, builds the linked explanation text, wires the adapter's
 * buy callback and then loads the package list into dataList, which the adapter also holds. A
 * purchase runs as a chain of requests. paymentRequest creates an order. A public transfer opens
 * the transfer screen, while WeChat and Alipay continue into payOrderRequest. For Alipay, a
 * successful SDK result leads to loadPayStatusRequest, and status 2 there triggers loadUserRequest
 * to refresh the cached user. Each successful response is handled on the UI thread: code 200 is
 * success, 100 logs the user out, and any other code shows the server's msg.
 */
package com.app.cmrl.zp.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.R;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.interfaces.OnPaymentListener;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.web.WKWebViewActivity;
import com.app.cmrl.web.WebViewActivity;
import com.app.cmrl.zp.adapter.ResumePackageAdapter;
import com.app.cmrl.zp.dialog.PaymentDialog;
import com.app.cmrl.zp.model.ResumePackageInfo;
import com.app.cmrl.zp.util.AlipayManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 邀请企业端 - 购买简历包界面 */
public class ResumePackageActivity extends AppCompatActivity {

    /**
     * Log tag used only by the onError callbacks, which log the message instead of showing it.
     */
    private static final String TAG = "ResumePackageActivity";

    /**
     * Assigned in findIds, so findIds must run before loadRequest or any purchase request uses it.
     */
    private OkNetworkClient networkClient;

    private LinearLayout backLayout;
    private RecyclerView recyclerView;
    private ImageView chooseImg;
    /**
     * explainTextView and attentionMattersView carry clickable spans built by createClickableSpan;
     * protocolTextView is clicked as a whole view.
     */
    private TextView protocolTextView, explainTextView, attentionMattersView;

    /**
     * Created in setDataSource around dataList; loadRequest only notifies it after changing the
     * list in place.
     */
    private ResumePackageAdapter mAdapter;

    /**
     * Final and shared with the adapter, so loadRequest clears and refills this same instance
     * instead of replacing it; buy-callback positions index into it.
     */
    private final List<ResumePackageInfo> dataList = new ArrayList<>();
    /**
     * Agreement tick state, false on start, so every buy attempt is refused until chooseImg has
     * been tapped an odd number of times.
     */
    private boolean isChoose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order below matters: findIds must set recyclerView and networkClient before
        // setDataSource attaches the adapter and loadRequest sends the first request.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_resume_package);
        findIds();
        setDataSource();
        setClicks();
        loadRequest();
    }

    /** 绑定控件 */
    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView titleTextView = findViewById(R.id.navigation_title);

        recyclerView = findViewById(R.id.rc_package);
        chooseImg = findViewById(R.id.package_choose_img);
        protocolTextView = findViewById(R.id.package_cm_protocol_text);
        explainTextView = findViewById(R.id.package_explain_text);
        attentionMattersView = findViewById(R.id.package_attention_matters_text);

        // Shared client instance obtained for this activity; every request in this class goes
        // through it.
        networkClient = OkNetworkClient.getInstance(this);
        titleTextView.setText("购买简历包");

        // 提示文字
        SpannableString spanString = createClickableSpan(this, getString(R.string.vim_sm_text),
                new ClickTarget("价格说明", Color.parseColor("#E00101"), view -> {
                    // Opens the price explanation as a web page, with load type 1 and an empty
                    // title; this listener is reachable only if the phrase occurs in the
                    // vim_sm_text resource.
                    Intent intent = new Intent(ResumePackageActivity.this, WebViewActivity.class);
                    intent.putExtra("WEBVIEW_TITLE", "");
                    intent.putExtra("WEBVIEW_LOAD_TYPE", 1);
                    intent.putExtra("WEBVIEW_LOAD_URL", AppConfig.getDictData(5)); // 价格说明
                    startActivity(intent);
                }),
                new ClickTarget("优惠说明", Color.parseColor("#E00101"), view -> {
                    // Same web page launch as above, using dictionary entry 6; only the first
                    // occurrence of the phrase in the resource is linked.
                    Intent intent = new Intent(ResumePackageActivity.this, WebViewActivity.class);
                    intent.putExtra("WEBVIEW_TITLE", "");
                    intent.putExtra("WEBVIEW_LOAD_TYPE", 1);
                    intent.putExtra("WEBVIEW_LOAD_URL", AppConfig.getDictData(6)); // 优惠说明
                    startActivity(intent);
                })
        );
        // The ClickableSpans inside this text only receive taps because LinkMovementMethod is
        // installed on the view afterwards.
        explainTextView.setText(spanString);

        // 设置 TextView 的点击事件传递
        explainTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // 注意事项
        SpannableString spanAttentionMatters = createClickableSpan(this, getString(R.string.zysx_text),
                new ClickTarget("注意事项", Color.parseColor("#E00101"), view -> {
                    // Opens the attention-matters page from dictionary entry 7, in the same web
                    // view style as the explanation links.
                    Intent intent = new Intent(ResumePackageActivity.this, WebViewActivity.class);
                    intent.putExtra("WEBVIEW_TITLE", "");
                    intent.putExtra("WEBVIEW_LOAD_TYPE", 1);
                    intent.putExtra("WEBVIEW_LOAD_URL", AppConfig.getDictData(7)); // 注意事项
                    startActivity(intent);
                }));
        // As with explainTextView, this view needs LinkMovementMethod for its span to react to
        // taps.
        attentionMattersView.setText(spanAttentionMatters);
        // 设置 TextView 的点击事件传递
        attentionMattersView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** 设置数据源 */
    private void setDataSource() {
        // The adapter gets the same list reference, so the later in-place refills are visible to
        // it after notifyDataSetChanged.
        mAdapter = new ResumePackageAdapter(this, dataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemBuyListener(position -> {
            // Refuses the purchase with an info HUD until the agreement tick is set; no dialog or
            // request is made in that case.
            if (!isChoose) {
                SVProgressHUD.showInfo(this, "请先阅读并同意示例企业增值服务协议");
                return;
            }
            // The position comes from the adapter and indexes the shared dataList.
            ResumePackageInfo resumePackageInfo = dataList.get(position);
            // Each dialog choice maps to paymentRequest arguments. WeChat passes "5" and Alipay
            // passes "6", which payOrderRequest later tells apart. Public transfer passes isLoad
            // true with a null payType, so no pay-info request follows.
            PaymentDialog.showPaymentDialog(this, resumePackageInfo.getName(), resumePackageInfo.getPrice(), new OnPaymentListener() {
                @Override
                public void onWeChatPay() {
                    paymentRequest(resumePackageInfo.getId(), false, "5");
                }

                @Override
                public void onAliPay() {
                    paymentRequest(resumePackageInfo.getId(), false, "6");
                }

                @Override
                public void onPublicTransfer() {
                    paymentRequest(resumePackageInfo.getId(), true, null);
                }
            });
        });
    }

    /** 绑定点击事件 */
    private void setClicks() {
        backLayout.setOnClickListener(view -> finish());

        chooseImg.setOnClickListener(view -> {
            // Flips the agreement flag and swaps the icon so it matches the new state.
            isChoose = !isChoose;
            if (isChoose) {
                chooseImg.setImageResource(R.mipmap.icon_choose_selected);
            } else {
                chooseImg.setImageResource(R.mipmap.icon_choose_vip);
            }
        });

        // 企业增值服务协议
        protocolTextView.setOnClickListener(view -> {
            // Opens the value-added service agreement from dictionary entry 8 in the shared web
            // view activity.
            Intent intent = new Intent(ResumePackageActivity.this, WebViewActivity.class);
            intent.putExtra("WEBVIEW_TITLE", "");
            intent.putExtra("WEBVIEW_LOAD_TYPE", 1);
            intent.putExtra("WEBVIEW_LOAD_URL", AppConfig.getDictData(8)); // 增值服务协议
            startActivity(intent);
        });
    }

    /**
     * 数据请求 - 获取简历包套餐
     */
    private void loadRequest() {
        // Each request creates its own HUD, and every callback of this request dismisses it on the
        // UI thread.
        SVProgressHUD pgHud = new SVProgressHUD(this);
        pgHud.show();

        // GET with no parameters; the callbacks may arrive off the main thread, so every branch
        // hops to the UI thread before touching views.
        networkClient.get(HttpApi.INVITE_RESUME_PACKAGE_LIST_URL, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    pgHud.dismiss();

                    // The body is parsed as a JSON object with a numeric code; a missing code
                    // reads as 0 and falls into the error-message branch.
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        // data is re-parsed from its string form. The list is cleared only on
                        // success, so a failed reload keeps the previously shown packages.
                        JSONArray array = JSON.parseArray(jsonObject.getString("data"));
                        dataList.clear();
                        dataList.addAll(array.toJavaList(ResumePackageInfo.class));
                        mAdapter.notifyDataSetChanged();
                    } else if (code == 100) {
                        // Code 100 is treated as an invalid session and sends the user through the
                        // logout flow.
                        LoginManager.loginOut(ResumePackageActivity.this);
                    } else {
                        SVProgressHUD.showError(ResumePackageActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                // A transport error is only logged and the HUD closed; the user sees no message,
                // unlike in onFailure.
                Log.e(TAG, "error ---" + errorMessage);
                runOnUiThread(pgHud::dismiss);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(() -> {
                    pgHud.dismiss();
                    SVProgressHUD.showError(ResumePackageActivity.this, errorMessage);
                });
            }
        });
    }

    /**
     * 数据请求 - 发起支付
     * @param id 套餐 id
     * @param isLoad 是否公共转账
     * @param payType 支付方式 （5 微信支付 6 支付宝支付）
     */
    private void paymentRequest(int id, boolean isLoad, String payType) {
        // Creates the order for the chosen package. isLoad selects the public-transfer screen, and
        // a non-empty payType continues into payOrderRequest.
        SVProgressHUD pgHud = new SVProgressHUD(this);
        pgHud.show();

        Map<String, String> params = new HashMap<>();
        params.put("objectId", String.valueOf(id));
        // The order type is fixed at "2" for every package order made here.
        params.put("type", "2");
        networkClient.postForm(HttpApi.INVITE_SAVE_ORDER_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {

                runOnUiThread(() -> {
                    pgHud.dismiss();

                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
                        // The returned orderId is the key for the transfer screen, for the
                        // pay-info request and later for the status query.
                        String orderId = dataObject.getString("orderId");
                        // Only the public-transfer path sets isLoad. For example, onPublicTransfer
                        // gives isLoad true and payType null, so only PublicTransferActivity
                        // opens.
                        if (isLoad) {
                            Intent intent = new Intent(ResumePackageActivity.this, PublicTransferActivity.class);
                            intent.putExtra("PAYMENT_ORDER_ID", orderId);
                            startActivity(intent);
                        }
                        // For WeChat the call is isLoad false with payType "5", so the transfer
                        // screen is skipped and pay info is fetched for the new orderId.
                        if (!TextUtils.isEmpty(payType))
                            payOrderRequest(orderId, payType);
                    } else if (code == 100) {
                        LoginManager.loginOut(ResumePackageActivity.this);
                    } else {
                        SVProgressHUD.showError(ResumePackageActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                Log.e(TAG, "error ---" + errorMessage);
                runOnUiThread(pgHud::dismiss);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(() -> {
                    pgHud.dismiss();
                    SVProgressHUD.showError(ResumePackageActivity.this, errorMessage);
                });
            }
        });
    }

    /**
     * 数据请求 - 获取支付信息
     */
    private void payOrderRequest(String orderId, String payType) {
        SVProgressHUD pgHud = new SVProgressHUD(this);
        pgHud.show();

        Map<String, String> params = new HashMap<>();
        // payType and orderId come straight from paymentRequest; orderId is the value the server
        // returned when creating the order.
        params.put("payType", payType);
        params.put("orderId", orderId);
        networkClient.postForm(HttpApi.INVITE_ORDER_PAY_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    pgHud.dismiss();

                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        // Only "5" takes the web view route; any other non-empty payType, such as
                        // "6", falls into the Alipay branch.
                        if (payType.equals("5")) { // 微信支付
                            JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
                            // For WeChat, objectStr is loaded as a URL. The order id is passed
                            // along so the web view activity can refer to this order.
                            String url = dataObject.getString("objectStr");
                            Intent intent = new Intent(ResumePackageActivity.this, WKWebViewActivity.class);
                            intent.putExtra("WEBVIEW_LOAD_TYPE", 1);
                            intent.putExtra("WEBVIEW_LOAD_URL", url);
                            intent.putExtra("WECHAT_PAY_ORDER_ID", orderId);
                            startActivity(intent);
                        } else { // 支付宝支付
                            JSONObject dataObject = JSON.parseObject(jsonObject.getString("data"));
                            // For Alipay, objectStr is the order string handed to AlipayManager.
                            // An empty value stops here with a toast, and no status query is made.
                            String url = dataObject.getString("objectStr");

                            if (TextUtils.isEmpty(url)) {
                                Toast.makeText(ResumePackageActivity.this, "支付异常", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The callbacks are wrapped in runOnUiThread, so the toasts and the
                            // follow-up request run on the main thread whichever thread
                            // AlipayManager reports on.
                            AlipayManager.pay(ResumePackageActivity.this, url, new AlipayManager.AlipayCallback() {
                                @Override public void onSuccess(Map<String, String> result) {
                                    runOnUiThread(() -> {
                                        // The SDK's success result alone does not refresh
                                        // anything; the server's payment status for orderId is
                                        // queried first.
                                        loadPayStatusRequest(orderId);
                                    });
                                }

                                @Override public void onFailure(String resultStatus, String message) {
                                    runOnUiThread(() -> Toast.makeText(ResumePackageActivity.this, message, Toast.LENGTH_SHORT).show());
                                }

                                // A still-confirming result only shows the message; no status
                                // query or user refresh happens on this path.
                                @Override public void onConfirming(String message) {
                                    runOnUiThread(() -> Toast.makeText(ResumePackageActivity.this, message, Toast.LENGTH_SHORT).show());
                                }
                            });
                        }
                    } else if (code == 100) {
                        LoginManager.loginOut(ResumePackageActivity.this);
                    } else {
                        SVProgressHUD.showError(ResumePackageActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                Log.e(TAG, "error ---" + errorMessage);
                runOnUiThread(pgHud::dismiss);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(() -> {
                    pgHud.dismiss();
                    SVProgressHUD.showError(ResumePackageActivity.this, errorMessage);
                });
            }
        });
    }

    /**
     * 数据请求 - 查询支付状态
     */
    private void loadPayStatusRequest(String orderId) {
        // Asks the server for the payment status of orderId, sent as the id parameter, after a
        // successful Alipay result.
        SVProgressHUD pgHud = new SVProgressHUD(this);
        pgHud.show();

        Map<String, String> params = new HashMap<>();
        params.put("id", orderId);
        networkClient.get(HttpApi.INVITE_PAY_STATUS_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    pgHud.dismiss();

                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        // data is an integer status here, not an object. Only 2 leads to the user
                        // refresh; any other status ends silently after the HUD closes.
                        int status = jsonObject.getIntValue("data");
                        if (status == 2) { // 支付成功 - 刷新用户信息
                            loadUserRequest();
                        }
                    } else if (code == 100) {
                        LoginManager.loginOut(ResumePackageActivity.this);
                    } else {
                        SVProgressHUD.showError(ResumePackageActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                Log.e(TAG, "error ---" + errorMessage);
                runOnUiThread(pgHud::dismiss);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(() -> {
                    pgHud.dismiss();
                    SVProgressHUD.showError(ResumePackageActivity.this, errorMessage);
                });
            }
        });
    }

    /**
     * 数据请求 - 刷新用户信息
     */
    private void loadUserRequest() {
        // Runs without a HUD. The success toast is shown only after the refreshed user has been
        // stored.
        networkClient.get(HttpApi.INVITE_GET_USERINFO_URL, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        // The fresh user object takes the token value and RyUserId from the cached
                        // user before it is stored. This keeps those two fields as they were in
                        // the cache, whatever the response holds.
                        UserInfo userInfo = jsonObject.getObject("data", UserInfo.class);
                        UserInfo cacheUserInfo = AppConfig.getUserInfo();
                        userInfo.setTokenValue(cacheUserInfo.getTokenValue());
                        userInfo.setRyUserId(cacheUserInfo.getRyUserId());
                        AppConfig.setUser(userInfo);
                        Toast.makeText(ResumePackageActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (code == 100) {
                        LoginManager.loginOut(ResumePackageActivity.this);
                    } else {
                        SVProgressHUD.showError(ResumePackageActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                // Only logged, and not moved to the UI thread; the user gets neither the success
                // toast nor an error.
                Log.e(TAG, "error ---" + errorMessage);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                runOnUiThread(() -> SVProgressHUD.showError(ResumePackageActivity.this, errorMessage));
            }
        });
    }

    /**
     * String 添加多个点击链接事件
     * @param context 上下文
     * @param content 字符串
     * @param targets 点击目标
     * @return SpannableString*/
    public static SpannableString createClickableSpan(
            Context context, String content, ClickTarget... targets) {
        // Builds the spans over the given text. Targets whose phrase is missing are skipped, so
        // the result may carry fewer links than targets.
        SpannableString spannable = new SpannableString(content);

        for (ClickTarget target : targets) {
            final String text = target.text;
            // Only the first occurrence is linked. For example, in "请阅读价格说明和优惠说明", "价格说明" gives
            // start 3 and end 7, and "优惠说明" gives start 8 and end 12.
            int start = content.indexOf(text);

            if (start >= 0) {
                int end = start + text.length();
                // Copied into locals that the anonymous ClickableSpan captures for drawing and
                // clicks.
                final int color = target.color;
                final View.OnClickListener listener = target.listener;

                // 设置颜色
                spannable.setSpan(
                        new ForegroundColorSpan(color),
                        start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );

                // 设置点击事件
                spannable.setSpan(
                        new ClickableSpan() {
                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                // The super call applies the default link styling; the target
                                // colour and an underline are then forced so the link matches its
                                // ForegroundColorSpan.
                                super.updateDrawState(ds);
                                ds.setColor(color);
                                ds.setUnderlineText(true); // 下划线
                            }

                            @Override
                            public void onClick(@NonNull View widget) {
                                // Forwards the tap to the target's own listener, passing the
                                // TextView that was clicked.
                                listener.onClick(widget);
                            }
                        },
                        start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }
        return spannable;
    }

    /**
     * 用于定义点击目标的静态内部类
     */
    public static class ClickTarget {
        /**
         * Immutable description of one link: the phrase to find, its colour as an ARGB int, and
         * the action run on tap.
         */
        public final String text;
        public final int color;
        public final View.OnClickListener listener;

        /**
         * No checks are made here, so a null text or listener fails only later, inside
         * createClickableSpan or on click.
         */
        public ClickTarget(String text, int color, View.OnClickListener listener) {
            this.text = text;
            this.color = color;
            this.listener = listener;
        }
    }
}
