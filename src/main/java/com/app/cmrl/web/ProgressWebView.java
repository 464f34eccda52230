/*
 * A WebView that overlays a horizontal ProgressBar as a child view and updates it from its own
 * WebChromeClient's progress callbacks. The bar draws a clipped theme-colour layer over a
 * transparent track. Its absolute position is moved on every scroll so that it stays at the
 * visible top edge.
 */
package com.app.cmrl.web;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.app.cmrl.R;

/**
 * 顶部带细进度条的 WebView，页面加载完成后进度条隐藏
 */
public class ProgressWebView extends WebView {
    /**
     * The bar's thickness in dp; the constructor converts it to pixels.
     */
    private static final int PROGRESS_HEIGHT_DP = 2;
    private final ProgressBar progressBar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        // Passing webViewStyle keeps the platform's default WebView styling when the view is
        // inflated from XML.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // A horizontal ClipDrawable shows a share of its width equal to the progress level. For
        // example, progress 40 out of the max of 100 fills 40% of the bar.
        Drawable progress = new ClipDrawable(new ColorDrawable(context.getColor(R.color.themeColor)), Gravity.START, ClipDrawable.HORIZONTAL);
        LayerDrawable layer = new LayerDrawable(new Drawable[]{new ColorDrawable(Color.TRANSPARENT), progress});
        // ProgressBar looks up these two ids in the layer list to find the track and the filled
        // part.
        layer.setId(0, android.R.id.background);
        layer.setId(1, android.R.id.progress);
        progressBar.setProgressDrawable(layer);
        // Converts dp to pixels with rounding: at density 2.75, 2 dp is 5.5 px, and adding 0.5 and
        // truncating gives 6 px.
        int height = (int) (PROGRESS_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        // WebView's LayoutParams are AbsoluteLayout params, so x and y position the bar; both
        // start at 0 here and are updated in onScrollChanged.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        // Any WebChromeClient set later from outside replaces this one, and the bar then stops
        // updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    // Making the bar visible again during a new load restores it after the
                    // previous finished load hid it.
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // 进度条随页面滚动保持在顶部
        LayoutParams params = (LayoutParams) progressBar.getLayoutParams();
        // The scroll offsets l and t are in the same content coordinates as the absolute x and y,
        // so the bar follows the visible top-left corner.
        params.x = l;
        params.y = t;
        progressBar.setLayoutParams(params);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
