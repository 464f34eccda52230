/*
 * Shows content chosen by Intent extras: a title, a URL or HTML string, and a load type. A URL
 * containing ".pdf" is downloaded by DownloadPdfTask into the cache and rendered in the PDF view,
 * with the web container hidden. Otherwise AgentWeb builds a WebView inside the container: types 0
 * and 3 load the URL, and types 1 and 2 treat the extra as HTML. Type 3 also installs a layout
 * listener that lifts the WebView by the keyboard's height while the keyboard is open.
 */
package com.app.cmrl.web;

import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.cmrl.R;
import com.app.cmrl.fragment.util.ToolUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.just.agentweb.AgentWeb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebViewActivity extends AppCompatActivity {

    /**
     * Stays null for PDF URLs and until initWebSettings builds it, which the keyboard listener
     * checks for.
     */
    private AgentWeb agentWeb;
    private int webType = 0;

    private String webUrl,title;
    private LinearLayout backLayout;
    private FrameLayout containerLayout;
    private TextView titleTextView;

    private PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_web_view);
        findIds();
        initWebSettings();
        setClicks();
    }


    private void findIds() {

        backLayout = findViewById(R.id.nav_bar_back);
        titleTextView = findViewById(R.id.navigation_title);
        containerLayout = findViewById(R.id.container_frame);
        pdfView = findViewById(R.id.pdfView);

    }

    // 监听键盘的显示与隐藏
    private void setupKeyboardListener() {
        // The listener runs on every global layout pass; it is registered before agentWeb exists,
        // so it returns early until then.
        View rootView = findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (agentWeb == null) return;
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int screenHeight = rootView.getRootView().getHeight();
            // Space below the visible frame counts as keyboard, and more than 15% of the screen
            // counts as open. E.g. a 2400 px screen whose visible frame ends at 1500 gives 900,
            // which is above 360, so the keyboard is treated as shown.
            int keypadHeight = screenHeight - r.bottom;

            if (keypadHeight > screenHeight * 0.15) {
                // 键盘已显示
                onKeyboardShown();
            } else {
                // 键盘已隐藏
                onKeyboardHidden();
            }
        });
    }

    private void onKeyboardShown() {

        // Translation moves the drawn WebView without a relayout; a negative value lifts it.
        agentWeb.getWebCreator().getWebView().setTranslationY(-getKeyboardHeight());

    }

    private void onKeyboardHidden() {

        agentWeb.getWebCreator().getWebView().setTranslationY(0);
    }

    private int getKeyboardHeight() {
        // 获取键盘高度
        Rect r = new Rect();
        findViewById(android.R.id.content).getWindowVisibleDisplayFrame(r);
        int screenHeight = findViewById(android.R.id.content).getRootView().getHeight();
        // Recomputes the same gap and subtracts 34 dp converted by ToolUtils.dpToPx; if that
        // returns 100, a 900 px gap lifts the WebView by 800.
        return screenHeight - r.bottom - ToolUtils.dpToPx(this,34);
    }

    
    private void initWebSettings() {

        webType = getIntent().getIntExtra("WEBVIEW_LOAD_TYPE",0);
        webUrl = getIntent().getStringExtra("WEBVIEW_LOAD_URL");
        title = getIntent().getStringExtra("WEBVIEW_TITLE");
        if (!TextUtils.isEmpty(title)){
            titleTextView.setText(title);
        }

        // The keyboard listener is installed only for type 3.
        if (webType == 3){
            setupKeyboardListener();
        }

        if (!TextUtils.isEmpty(webUrl)) {

            // Matched anywhere in the string, query included, and checked before the type, so
            // types 1 and 2 also take the PDF path when the extra contains it.
            if (webUrl.contains(".pdf")){
                pdfView.setVisibility(View.VISIBLE);
                containerLayout.setVisibility(View.GONE);
                new DownloadPdfTask().execute(webUrl);
            }else {
                if (webType  == 0 || webType == 3){//加载指定的链接
                    // -1 is MATCH_PARENT for both width and height; this branch passes
                    // ConstraintLayout params and the next passes LinearLayout params into the
                    // same container.
                    agentWeb =  AgentWeb.with(this)
                            .setAgentWebParent( containerLayout, new ConstraintLayout.LayoutParams(-1, -1))
                            .useDefaultIndicator(getColor(R.color.themeColor))
                            .createAgentWeb()
                            .ready()
                            .go(webUrl);
                }else if (webType == 1 || webType == 2){
                    // go(null) creates the WebView without a page, then loadData puts the HTML
                    // string from the URL extra into it.
                    agentWeb =  AgentWeb.with(this)
                            .setAgentWebParent( containerLayout, new LinearLayout.LayoutParams(-1, -1))
                            .useDefaultIndicator(getColor(R.color.themeColor))
                            .createAgentWeb()
                            .ready()
                            .go(null);
                    agentWeb.getUrlLoader().loadData(webUrl, "text/html", "UTF-8");
                }

                // JavaScript is switched on after the load call, on the WebView that AgentWeb
                // created.
                agentWeb.getWebCreator().getWebView().getSettings().setJavaScriptEnabled(true);
            }




        }



    }

    /**
     * A non-static inner class, so it can use the activity's cache dir and PDF view.
     */
    private class DownloadPdfTask extends AsyncTask<String, Void, File> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // initWebSettings made the PDF view visible; it is hidden again here and reappears
            // only after a successful download.
            pdfView.setVisibility(View.GONE);
        }

        @Override
        protected File doInBackground(String... urls) {
            try {
                String url = urls[0];
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(url).build();
                // A synchronous call on the background thread; try-with-resources closes the
                // response.
                try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    // A fixed name in the cache dir, so each download overwrites the previous
                    // file.
                    File file = new File(getCacheDir(), "temp.pdf");
                    if (response.body() != null) {
                        try (InputStream inputStream = response.body().byteStream();
                             OutputStream outputStream = new FileOutputStream(file)) {
                            // Copies 4096-byte chunks until read returns -1 at the end of the
                            // stream.
                            byte[] buffer = new byte[4096];
                            int bytesRead;
                            while ((bytesRead = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, bytesRead);
                            }
                        }
                        return file;
                    }
                }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached on a non-success status, a null body or any exception; onPostExecute then
            // does nothing.
            return null;
        }

        @Override
        protected void onPostExecute(File file) {
            if (file != null && file.exists()) {
                pdfView.setVisibility(View.VISIBLE);
                // Scrolls vertically from page 0 with double-tap zoom; load errors are only
                // printed.
                pdfView.fromFile(file)
                        .enableSwipe(true)
                        .swipeHorizontal(false)
                        .enableDoubletap(true)
                        .defaultPage(0)
                        .onLoad(new OnLoadCompleteListener() {
                            @Override
                            public void loadComplete(int nbPages) {
                                // 加载完成回调
                            }
                        })
                        .onError(new OnErrorListener() {
                            @Override
                            public void onError(Throwable throwable) {
                                // 错误处理
                                throwable.printStackTrace();
                            }
                        })
                        .load();
            }
        }
    }


    private void setClicks(){

        backLayout.setOnClickListener(v ->  finish());

    }


}
