/*
 * Shows the membership packages for the tab picked in a horizontal bar, reloading the list from
 * the server on each tab change, and runs the purchase chain for a chosen package. A purchase
 * needs the agreement checkbox to be ticked. A zero-price package saves an order and then
 * refreshes the user. A paid package opens a dialog whose three choices save an order and then
 * either call the pay endpoint or open the transfer screen. After the pay endpoint, pay type "5"
 * opens a web page, and any other pay type runs AlipayManager, checks the order status and then
 * refreshes the user. Every network callback switches to the UI thread before touching views, and
 * a response code of 100 logs the user out.
 */
package com.app.cmrl.zp.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.app.cmrl.dialog.IOSAlertController;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.qz.interfaces.OnPaymentListener;
import com.app.cmrl.utils.hud.SVProgressHUD;
import com.app.cmrl.web.WKWebViewActivity;
import com.app.cmrl.web.WebViewActivity;
import com.app.cmrl.zp.adapter.MemberVipAdapter;
import com.app.cmrl.zp.adapter.VipBarAdapter;
import com.app.cmrl.zp.dialog.PaymentDialog;
import com.app.cmrl.zp.model.ButtonInfo;
import com.app.cmrl.zp.model.MemberVipInfo;
import com.app.cmrl.zp.util.AlipayManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberVipActivity extends AppCompatActivity {

    /**
     * Log tag used by the onError callbacks of every request below.
     */
    private static final String TAG = "MemberVipActivity";
    private LinearLayout backLayout;
    private RecyclerView changeView;
    private RecyclerView recyclerView;
    private ImageView chooseImg;
    /**
     * Starts false, so every buy attempt is refused until the user taps chooseImg once; each tap
     * flips it.
     */
    private boolean isChoose;//是否同意增值服务协议

    private MemberVipAdapter mAdapter;
    private VipBarAdapter vipBarAdapter;
    private TextView protocolTextView;

    private OkNetworkClient networkClient;
    /**
     * The tab entries; the position of an entry in this list is what becomes vipType.
     */
    private final List<ButtonInfo> infoList = ButtonInfo.initVipBarList();
    /**
     * The same list instance is handed to MemberVipAdapter, so it is refilled in place with
     * clear/addAll instead of being reassigned; otherwise the adapter would keep showing the old
     * list.
     */
    private final List<MemberVipInfo> dataList = new ArrayList<>();
    /**
     * Zero-based index of the selected tab. It is sent to the server as vipType + 1 (tab 0 sends
     * "1") and is also compared against in loadRequest to drop stale responses.
     */
    private int vipType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findIds has to run first because setDataSource, setClicks and loadRequest all use the
        // views and the networkClient it assigns; loadRequest comes last because its callback
        // fills the adapter that setDataSource creates.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_member_vip);
        findIds();
        setDataSource();
        setClicks();
        loadRequest();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        TextView navTitle = findViewById(R.id.navigation_title);
        changeView = findViewById(R.id.rc_vip_change);
        recyclerView = findViewById(R.id.recycle_vip);
        chooseImg = findViewById(R.id.vip_choose_img);
        protocolTextView = findViewById(R.id.cm_protocol_text);
        TextView explainTextView = findViewById(R.id.explain_text);
        TextView atMattersTextView = findViewById(R.id.attention_matters_text);
        navTitle.setText(R.string.vip_title_text);
        // Assigned here and used by all four request methods, so no request may be sent before
        // findIds has run.
        networkClient = OkNetworkClient.getInstance(this);
        // Each ClickTarget colours and links the first occurrence of its phrase inside the string
        // resource; if the phrase is not in the text, it gets no link. The two targets open
        // WebViewActivity on the URLs stored under dictionary entries 5 and 6.
        explainTextView.setText(createClickableSpan(this, getString(R.string.vim_sm_text),
                new ClickTarget("价格说明", Color.parseColor("#E00101"), view -> {
                    Intent webView = new Intent(this, WebViewActivity.class);
                    webView.putExtra("WEBVIEW_TITLE", "");
                    webView.putExtra("WEBVIEW_LOAD_TYPE", 1);
                    webView.putExtra("WEBVIEW_LOAD_URL", AppConfig.getDictData(5));
                    startActivity(webView);
                }),
                new ClickTarget("优惠说明", Color.parseColor("#E00101"), view -> {
                    Intent webView = new Intent(this, WebViewActivity.class);
                    webView.putExtra("WEBVIEW_TITLE", "");
                    webView.putExtra("WEBVIEW_LOAD_TYPE", 1);
                    webView.putExtra("WEBVIEW_LOAD_URL", AppConfig.getDictData(6));
                    startActivity(webView);
                })));
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, so
        // the links would be drawn but would do nothing.
        explainTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Same pattern with one target, opening the URL from dictionary entry 7.
        atMattersTextView.setText(createClickableSpan(this, getString(R.string.zysx_text),
                new ClickTarget("注意事项", Color.parseColor("#E00101"), view -> {
                    Intent webView = new Intent(this, WebViewActivity.class);
                    webView.putExtra("WEBVIEW_TITLE", "");
                    webView.putExtra("WEBVIEW_LOAD_TYPE", 1);
                    webView.putExtra("WEBVIEW_LOAD_URL", AppConfig.getDictData(7));
                    startActivity(webView);
                })));
        atMattersTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setDataSource() {
        mAdapter = new MemberVipAdapter(this, dataList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        // Buy flow for a row: it is refused while the agreement is unticked, a zero-price package
        // gets a confirm dialog, and anything else goes to the payment dialog.
        mAdapter.setOnItemBuyListener(position -> {
            if (!isChoose) {
                SVProgressHUD.showInfo(this, "请先阅读并同意示例公司增值服务协议");
                return;
            }
            MemberVipInfo info = dataList.get(position);
            // Subtracting 0.00 changes nothing, so this holds only when the price is exactly zero:
            // 0.0 takes the free path, while 0.01 goes on to the payment dialog.
            if (info.getPrice() - 0.00 == 0.00) {
                // Confirming calls paymentRequest with no transfer flag and a null pay type, so
                // after the order is saved only loadUserRequest runs.
                new IOSAlertController.Builder(this)
                        .setTitle("温馨提示")
                        .setMessage("是否激活此免费套餐（此套餐同一账号只能激活一次）？")
                        .setPositiveButton("确定", (dialog, which) -> paymentRequest(info.getId(), false, null))
                        .setNegativeButton("取消", null).show();
                return;
            }
            // The three choices map onto paymentRequest arguments: pay type "5" or "6" for the
            // first two, and the transfer flag with no pay type for the third.
            PaymentDialog.showPaymentDialog(this, info.getName(), info.getPrice(), new OnPaymentListener() {
                @Override
                public void onWeChatPay() {
                    paymentRequest(info.getId(), false, "5");
                }

                @Override
                public void onAliPay() {
                    paymentRequest(info.getId(), false, "6");
                }

                @Override
                public void onPublicTransfer() {
                    // With isPush true, paymentRequest opens PublicTransferActivity with the new
                    // order id and sends no pay request.
                    paymentRequest(info.getId(), true, null);
                }
            });

        });
        vipBarAdapter = new VipBarAdapter(this, infoList);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        changeView.setLayoutManager(linearLayoutManager1);
        changeView.setAdapter(vipBarAdapter);
        // Clears every selection flag before setting the tapped one, so exactly one tab is marked
        // selected. vipType is updated before loadRequest, so the new request carries the new
        // type.
        vipBarAdapter.setOnItemClickListener(position -> {
            for (ButtonInfo info : infoList) {
                info.setSelected(false);
            }
            infoList.get(position).setSelected(true);
            vipBarAdapter.notifyDataSetChanged();
            vipType = position;
            loadRequest();
        });
    }

    private void setClicks() {
        backLayout.setOnClickListener(view -> finish());
        chooseImg.setOnClickListener(view -> {
            // The checkbox image is swapped to match the new state, so what is shown always agrees
            // with isChoose.
            isChoose = !isChoose;
            if (isChoose) {
                chooseImg.setImageResource(R.mipmap.icon_choose_selected);
            } else {
                chooseImg.setImageResource(R.mipmap.icon_choose_vip);
            }
        });
        // Opens the agreement page from dictionary entry 8 in the same web screen that the span
        // links use.
        protocolTextView.setOnClickListener(view -> {
            Intent webView = new Intent(this, WebViewActivity.class);
            webView.putExtra("WEBVIEW_TITLE", "");
            webView.putExtra("WEBVIEW_LOAD_TYPE", 1);
            webView.putExtra("WEBVIEW_LOAD_URL", AppConfig.getDictData(8));
            startActivity(webView);
        });
    }

    /**
     * Fetches the package list for the current tab and replaces dataList with the "data" array
     * from the response when the code is 200.
     */
    private void loadRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(vipType + 1));
        // Captures the tab that this request was sent for. If the user switches from tab 0 to tab
        // 1 before tab 0's response arrives, vipType is 1 when that response lands, so it is
        // ignored instead of overwriting tab 1's list.
        final int requestType = vipType;
        networkClient.get(HttpApi.INVITE_MEMBER_VIP_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                MemberVipActivity.this.runOnUiThread(() -> {
                    if (requestType != vipType) return;
                    // Each handler here reads the same envelope: an int "code" (200 means success,
                    // 100 logs out, and anything else shows "msg") and a "data" payload.
                    JSONObject jsonObject = JSONObject.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("data"));
                        // Clearing first means the list holds only the packages of the latest
                        // accepted response, never a mix of two tabs.
                        dataList.clear();
                        dataList.addAll(jsonArray.toJavaList(MemberVipInfo.class));
                        mAdapter.notifyDataSetChanged();
                    } else if (code == 100) {
                        LoginManager.loginOut(MemberVipActivity.this);
                    } else {
                        SVProgressHUD.showError(MemberVipActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                // Transport errors show the raw error text, while onFailure shows the message it
                // is given; neither one changes dataList.
                MemberVipActivity.this.runOnUiThread(() -> SVProgressHUD.showError(MemberVipActivity.this, error));
            }

            @Override
            public void onFailure(int code, String msg) {
                MemberVipActivity.this.runOnUiThread(() -> SVProgressHUD.showError(MemberVipActivity.this, msg));
            }
        });
    }

    /**
     * Creates an order for package id with a fixed "type" of "1". The progress HUD is shown before
     * the request and dismissed in all three callbacks, so it cannot stay on screen after a reply.
     */
    private void paymentRequest(int id, boolean isPush, String payType) {
        SVProgressHUD progressHUD = new SVProgressHUD(this);
        progressHUD.show();
        Map<String, String> params = new HashMap<>();
        params.put("objectId", String.valueOf(id));
        params.put("type", "1");
        networkClient.postForm(HttpApi.INVITE_SAVE_ORDER_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                MemberVipActivity.this.runOnUiThread(() -> {
                    progressHUD.dismiss();
                    JSONObject jsonObject = JSONObject.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        JSONObject addressJson = JSON.parseObject(jsonObject.getString("data"));
                        // The order id from "data" is what the transfer screen, payOrderRequest
                        // and, later, the status check all key on.
                        String orderId = addressJson.getString("orderId");
                        if (isPush) {//对公转账
                            Intent jumpIntent = new Intent(MemberVipActivity.this, PublicTransferActivity.class);
                            jumpIntent.putExtra("PAYMENT_ORDER_ID", orderId);
                            MemberVipActivity.this.startActivity(jumpIntent);
                        }
                        // Free packages and public transfer pass a null pay type, so no payment
                        // follows; a free package is active at once, so the user is refreshed.
                        if (!TextUtils.isEmpty(payType)) {
                            payOrderRequest(orderId, payType);
                        } else if (!isPush) {
                            loadUserRequest();
                        }
                    } else if (code == 100) {
                        LoginManager.loginOut(MemberVipActivity.this);
                    } else {
                        SVProgressHUD.showError(MemberVipActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                // A transport error only hides the HUD, without showing any message to the user.
                MemberVipActivity.this.runOnUiThread(progressHUD::dismiss);
            }

            @Override
            public void onFailure(int code, String msg) {
                MemberVipActivity.this.runOnUiThread(() -> {
                    progressHUD.dismiss();
                    SVProgressHUD.showError(MemberVipActivity.this, msg);
                });
            }
        });
    }

    /**
     * Asks the server to start payment for an order. Pay type "5" opens the returned "objectStr"
     * as a URL in WKWebViewActivity, and any other type hands "objectStr" to AlipayManager as its
     * payment string.
     */
    private void payOrderRequest(String orderId, String payType) {
        SVProgressHUD progressHUD = new SVProgressHUD(this);
        progressHUD.show();
        Map<String, String> params = new HashMap<>();
        params.put("payType", payType);
        params.put("orderId", orderId);
        networkClient.postForm(HttpApi.INVITE_ORDER_PAY_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                MemberVipActivity.this.runOnUiThread(() -> {
                    progressHUD.dismiss();
                    JSONObject jsonObject = JSONObject.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    JSONObject addressJson = JSON.parseObject(jsonObject.getString("data"));
                    if (code == 200) {
                        if (payType.equals("5")) {
                            String wxResponse = addressJson.getString("objectStr");
                            Intent webIntent = new Intent(MemberVipActivity.this, WKWebViewActivity.class);
                            webIntent.putExtra("WEBVIEW_LOAD_TYPE", 1);
                            webIntent.putExtra("WEBVIEW_LOAD_URL", wxResponse);
                            // The order id goes along to the web screen because this branch has no
                            // status check of its own here.
                            webIntent.putExtra("WECHAT_PAY_ORDER_ID", orderId);
                            startActivity(webIntent);
                        } else {
                            String aliResponse = addressJson.getString("objectStr");
                            // An empty payment string would give the payment SDK nothing to work
                            // with, so the flow stops with a toast before any SDK call is made.
                            if (TextUtils.isEmpty(aliResponse)) {
                                Toast.makeText(MemberVipActivity.this, "支付异常", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The SDK callbacks post to the UI thread before touching views. Only
                            // a success result moves on to the server status check; a failure
                            // shows the result text and a pending result shows its status.
                            AlipayManager.pay(MemberVipActivity.this, aliResponse, new AlipayManager.AlipayCallback() {
                                @Override
                                public void onSuccess(Map<String, String> result) {
                                    MemberVipActivity.this.runOnUiThread(() -> loadPayStatusRequest(orderId));
                                }

                                @Override
                                public void onFailure(String resultStatus, String result) {
                                    MemberVipActivity.this.runOnUiThread(() -> Toast.makeText(MemberVipActivity.this, result, Toast.LENGTH_SHORT).show());

                                }

                                @Override
                                public void onConfirming(String resultStatus) {
                                    MemberVipActivity.this.runOnUiThread(() -> Toast.makeText(MemberVipActivity.this, resultStatus, Toast.LENGTH_SHORT).show());
                                }
                            });
                        }
                    } else if (code == 100) {
                        LoginManager.loginOut(MemberVipActivity.this);
                    } else {
                        SVProgressHUD.showError(MemberVipActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                MemberVipActivity.this.runOnUiThread(progressHUD::dismiss);
            }

            @Override
            public void onFailure(int code, String msg) {
                MemberVipActivity.this.runOnUiThread(() -> {
                    progressHUD.dismiss();
                    SVProgressHUD.showError(MemberVipActivity.this, msg);
                });
            }
        });
    }

    /**
     * Queries the server for the order's state by id. Only a "data" value of 2 leads on to
     * loadUserRequest; any other value just hides the HUD with no message.
     */
    private void loadPayStatusRequest(String orderId) {
        SVProgressHUD progressHUD = new SVProgressHUD(this);
        progressHUD.show();
        Map<String, String> params = new HashMap<>();
        params.put("id", orderId);
        networkClient.get(HttpApi.INVITE_PAY_STATUS_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                MemberVipActivity.this.runOnUiThread(() -> {
                    progressHUD.dismiss();
                    JSONObject jsonObject = JSONObject.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        if (jsonObject.getIntValue("data") == 2) loadUserRequest();
                    } else if (code == 100) {
                        LoginManager.loginOut(MemberVipActivity.this);
                    } else {
                        SVProgressHUD.showError(MemberVipActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "error ---" + error);
                MemberVipActivity.this.runOnUiThread(progressHUD::dismiss);
            }

            @Override
            public void onFailure(int code, String msg) {
                MemberVipActivity.this.runOnUiThread(() -> {
                    progressHUD.dismiss();
                    SVProgressHUD.showError(MemberVipActivity.this, msg);
                });
            }
        });
    }

    /**
     * Reloads the current user after a purchase and stores it through AppConfig.setUser. It runs
     * without a HUD and with null params, and both the free-package path and the paid path reach
     * it, so both end with the same success toast.
     */
    private void loadUserRequest() {
        networkClient.get(HttpApi.INVITE_GET_USERINFO_URL, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                MemberVipActivity.this.runOnUiThread(() -> {
                    JSONObject jsonObject = JSONObject.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        UserInfo user = jsonObject.getObject("data", UserInfo.class);
                        UserInfo userInfo = AppConfig.getUserInfo();
                        // The fresh object replaces the stored user, so the token and RY user id
                        // are copied over from the stored one to keep those values across the
                        // swap.
                        user.setTokenValue(userInfo.getTokenValue());
                        user.setRyUserId(userInfo.getRyUserId());
                        AppConfig.setUser(user);
                        Toast.makeText(MemberVipActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (code == 100) {
                        LoginManager.loginOut(MemberVipActivity.this);
                    } else {
                        SVProgressHUD.showError(MemberVipActivity.this, jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                // Only logs the error; the user sees no message for a transport error here.
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int code, String msg) {
                MemberVipActivity.this.runOnUiThread(() -> SVProgressHUD.showError(MemberVipActivity.this, msg));
            }
        });
    }

    /**
     * Immutable triple that createClickableSpan matches against the full text: the phrase, its
     * colour and the action run when the phrase is tapped.
     */
    public static class ClickTarget {//点击对象
        public final String text;//匹配的文本
        public final int color;//匹配文本颜色
        public final View.OnClickListener listener;//匹配文本点击事件

        public ClickTarget(String text, int color, View.OnClickListener listener) {
            this.text = text;
            this.color = color;
            this.listener = listener;
        }
    }

    /**
     * For each target, finds the first occurrence of its phrase and puts a colour span and a click
     * span over the same range. With full text "See price notes" and target "price", indexOf gives
     * 4 and the end is 4 + 5 = 9, so characters 4 to 8 are linked. Later occurrences of the phrase
     * and phrases that are absent (index -1) get no spans.
     */
    public static SpannableString createClickableSpan(Context context, String fullText, ClickTarget... targets) {
        SpannableString spannableString = new SpannableString(fullText);
        for (ClickTarget target : targets) {
            String text = target.text;
            int startIndex = fullText.indexOf(text);
            if (startIndex >= 0) {
                int endIndex = startIndex + text.length();
                // EXCLUSIVE_EXCLUSIVE keeps any text inserted at either edge of the phrase outside
                // the span.
                spannableString.setSpan(new ForegroundColorSpan(target.color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Set after super, which applies the default link colour, so the target
                        // colour wins and the phrase is drawn underlined in that colour.
                        ds.setColor(target.color);
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(View widget) {
                        // The tapped TextView is passed straight to the target's listener, which
                        // the span links in findIds use to start the web screen.
                        target.listener.onClick(widget);
                    }
                }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

}
