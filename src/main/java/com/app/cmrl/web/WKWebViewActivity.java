package com.app.cmrl.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.R;
import com.app.cmrl.configure.AppConfig;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.configure.OkHttpExecutor;
import com.app.cmrl.configure.OkHttpResponse;
import com.app.cmrl.configure.OkNetworkClient;
import com.app.cmrl.login.LoginManager;
import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.utils.hud.SVProgressHUD;

import java.util.HashMap;
import java.util.Map;

public class WKWebViewActivity extends AppCompatActivity {
    private static final String TAG = "WKWebViewActivity";

    private ProgressWebView mWebView;
    private WebSettings mWebSettings;
    private LinearLayout backLayout;

    /**
     * 0 means the URL extra holds HTML markup; any other value means it is a link. It is read in
     * onCreate, so it is set before onResume checks it.
     */
    private int webType = 0;
    private OkNetworkClient networkClient;
    private String orderId;
    private boolean isWechatPay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_wkweb_view);
        findIds();
        initWebSettings();
        setClicks();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, but the flag is still false then, so the query
        // only happens after returning from the external app.
        if (webType == 1 && isWechatPay){
            loadPayStatusRequest();
        }

    }

    private void findIds() {
        mWebView = findViewById(R.id.wk_web_view);
        backLayout = findViewById(R.id.nav_bar_back);

        // All requests in this activity go through this client.
        networkClient = OkNetworkClient.getInstance(this);

    }

    private void setClicks(){

        backLayout.setOnClickListener(v ->  finish());

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        mWebSettings = mWebView.getSettings();
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setBuiltInZoomControls(true);
        // 设置不支持缩放
        mWebSettings.setSupportZoom(false);
        // 设置启动插件
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        // 设置支持Javascript
        mWebSettings.setJavaScriptEnabled(true);

        mWebSettings.setDefaultTextEncodingName("utf-8");

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebSettings.setDomStorageEnabled(true);
        // 设置是否允许访问文件数据
        mWebSettings.setAllowFileAccess(true);
        // Network images are loaded in both modes.
        mWebSettings.setBlockNetworkImage(false);

        // The URL extra holds raw HTML when the type is 0.
        String url = getIntent().getStringExtra("WEBVIEW_LOAD_URL");
        webType = getIntent().getIntExtra("WEBVIEW_LOAD_TYPE",0);
        orderId = getIntent().getStringExtra("WECHAT_PAY_ORDER_ID");
        if (webType == 0){//直接加载显示，html字符串
            if (!TextUtils.isEmpty(url)){
                // A null base URL makes relative links in the markup resolve against about:blank.
                mWebView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
            }
        }else {//加载链接
            if (!TextUtils.isEmpty(url)){
                Map<String, String> webViewHeaders = new HashMap<>();
                webViewHeaders.put("Referer", "https://company.example");
                // The first load carries the Referer header; later navigations get it from
                // shouldOverrideUrlLoading below.
                mWebView.loadUrl(url, webViewHeaders);
            }

            // Only link mode installs this client; in HTML mode the WebView keeps its default
            // handling of clicked links.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {//在这里处理相应的url请求

                    // 在这里添加自定义的 headers
                    Map<String, String> webViewHeaders = new HashMap<>();
                    webViewHeaders.put("Referer", "https://company.example");


                    // The scheme is opened as ACTION_VIEW by another app. The flag is set only
                    // when startActivity succeeds, and true is returned either way, so the WebView
                    // never tries to load this URL itself.
                    if(url.startsWith("weixin://")){ //加载的url是微信格式的话就使用intent方式打开
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        try {
                            startActivity(intent);
                            isWechatPay = true;
                        } catch (ActivityNotFoundException e) {
                            Log.e(TAG, "no activity for url", e);
                        }
                        return true;
                    }
                    // 添加自定义 headers
                    view.loadUrl(url, webViewHeaders);


                    // Returning true after loading the URL by hand stops the WebView's own load,
                    // which would lack the header.
                    return true;
                }
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon){
                    super.onPageStarted(view, url, favicon);

                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                }

            });
        }

    }

    /**
     * Shows a dark spinner HUD, which never auto-dismisses, so each callback dismisses it.
     * Response code 200 reads data as a status, 100 logs out, and any other code shows msg.
     */
    private void loadPayStatusRequest(){
        SVProgressHUD hud  =new SVProgressHUD(this);
        hud.show();
        Map<String, String> params = new HashMap<>();
        params.put("id", orderId);
        // The order id from the Intent is sent as the id parameter.
        networkClient.get(HttpApi.INVITE_PAY_STATUS_URL, params, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                // The work is posted to the UI thread because it touches dialogs and finishes the
                // activity.
                runOnUiThread(() -> {
                    hud.dismiss();
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200){
                        int status = jsonObject.getIntValue("data");
                        // Any status other than 2 closes the screen without setting a result.
                        if (status == 2){//支付成功
                            loadUserRequest();
                        }else {
                            finish();
                        }
                    }else if (code == 100){
                        LoginManager.loginOut(WKWebViewActivity.this);
                    }else {
                        SVProgressHUD.showError(WKWebViewActivity.this,jsonObject.getString("msg"));
                    }
                });
            }

            @Override
            public void onError(String error) {
                // 错误回调
                Log.e(TAG, "error ---" + error);
                // onError only closes the spinner; no message is shown.
                runOnUiThread(() -> {
                    hud.dismiss();

                });
            }

            @Override
            public void onFailure(int statusCode, String message) {
                // 失败回调
                runOnUiThread(() -> {
                    hud.dismiss();
                    SVProgressHUD.showError(WKWebViewActivity.this,message);
                });
            }
        });
    }

    private void loadUserRequest(){
        // Called only after a status of 2; no parameters are sent.
        networkClient.get(HttpApi.INVITE_GET_USERINFO_URL, null, new OkHttpExecutor.OkHttpCallback() {
            @Override
            public void onSuccess(OkHttpResponse response) {
                runOnUiThread(() -> {
                    JSONObject jsonObject = JSON.parseObject(response.getBody());
                    int code = jsonObject.getIntValue("code");
                    if (code == 200) {
                        UserInfo user = jsonObject.getObject("data", UserInfo.class);
                        UserInfo userInfo = AppConfig.getUserInfo();
                        // The fresh profile takes tokenValue and RyUserId from the stored one
                        // before replacing it, so those two fields survive the swap.
                        user.setTokenValue(userInfo.getTokenValue());
                        user.setRyUserId(userInfo.getRyUserId());
                        AppConfig.setUser(user);
                        Toast.makeText(WKWebViewActivity.this,"支付成功",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // Result code 200 with an empty Intent tells the caller the payment
                        // succeeded.
                        setResult(200,intent);
                        finish();
                    }else if (code == 100) {
                        LoginManager.loginOut(WKWebViewActivity.this);
                    }else {
                        SVProgressHUD.showError(WKWebViewActivity.this,jsonObject.getString("msg"));
                    }
                });
            }

            // Only logs; nothing is shown and the activity stays open.
            @Override
            public void onError(String error) {
                // 错误回调
                Log.e(TAG, "error ---" + error);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                // 失败回调
                runOnUiThread(() -> {
                    SVProgressHUD.showError(WKWebViewActivity.this,message);
                });
            }
        });
    }

}
