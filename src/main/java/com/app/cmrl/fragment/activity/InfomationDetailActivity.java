/*
 * Shows one item in a WebView, chosen by the WEBVIEW_LOAD_TYPE extra. Type 0 loads
 * WEBVIEW_LOAD_URL as an address, while types 1 and 2 treat that same extra as HTML markup. Type 2
 * also fills a header with the title, author and formatted time from further extras. findIds reads
 * the extras before initWebSettings uses them. A null WEBVIEW_LOAD_URL or any other type leaves
 * the page empty.
 */
package com.app.cmrl.fragment.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.app.cmrl.R;
import com.app.cmrl.fragment.util.DateUtils;
import com.app.cmrl.web.ProgressWebView;

public class InfomationDetailActivity extends AppCompatActivity {

    private LinearLayout backLayout;
    private TextView titleTextView;
    private ProgressWebView mWebView;
    private WebSettings mWebSettings;
    /**
     * The same value decides both how webUrl is loaded and whether the author header is shown.
     */
    private int webType = 0;  // 0 网页   1-HTML内容  2-资讯数据
    private String webUrl;
    private String title;

    // 资讯参数
    private LinearLayout infoAuthorLayout;
    private TextView nameTextView, authorTextView, timeTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_infomation_detail);
        findIds();
        initWebSettings();
        setClicks();
    }

    private void findIds() {
        backLayout = findViewById(R.id.nav_bar_back);
        titleTextView = findViewById(R.id.navigation_title);
        mWebView = findViewById(R.id.info_detail_web);
        nameTextView = findViewById(R.id.info_title_text);
        authorTextView = findViewById(R.id.info_author_text);
        timeTextView = findViewById(R.id.info_time_text);
        infoAuthorLayout = findViewById(R.id.info_author_layout);
        webType = getIntent().getIntExtra("WEBVIEW_LOAD_TYPE", 0);
        webUrl = getIntent().getStringExtra("WEBVIEW_LOAD_URL");
        title = getIntent().getStringExtra("WEBVIEW_TITLE");
        // Only type 2 makes the author header visible; otherwise its visibility stays as the
        // layout sets it.
        if (webType == 2) {
            infoAuthorLayout.setVisibility(View.VISIBLE);
            String infoName = getIntent().getStringExtra("INFO_TITLE");
            String infoAuthor = getIntent().getStringExtra("INFO_AUTHOR");
            String infoTime = getIntent().getStringExtra("INFO_TIME");
            nameTextView.setText(infoName);
            authorTextView.setText(infoAuthor);
            timeTextView.setText(DateUtils.dateCompareDate(infoTime, "yyyy-MM-dd"));
        }
        // Without WEBVIEW_TITLE, the navigation title keeps its text from the layout.
        if (title != null) {
            titleTextView.setText(title);
        }
    }

    private void initWebSettings() {
        mWebSettings = mWebView.getSettings();
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setDisplayZoomControls(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        // Network images stay blocked while the page loads and are unblocked in onPageFinished, so
        // the text appears before the images are fetched.
        mWebSettings.setBlockNetworkImage(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mWebSettings.setBlockNetworkImage(false);
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps http and https links in this WebView. Returning true below
                // stops the WebView from loading any other scheme itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // 非 http(s) 链接交给系统处理
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 无可处理的应用，忽略该链接
                }
                return true;
            }

        });
        if (webUrl != null) {
            if (webType == 0) {
                mWebView.loadUrl(webUrl);
            } else if (webType == 1 || webType == 2) {
                // For types 1 and 2, webUrl holds the markup itself and is loaded as UTF-8 HTML
                // with no base URL.
                mWebView.loadDataWithBaseURL(null, webUrl, "text/html", "utf-8", null);
            }
        }
    }

    private void setClicks() {
        // The back bar only finishes the activity, so no result is set.
        backLayout.setOnClickListener(v -> finish());
    }
}
