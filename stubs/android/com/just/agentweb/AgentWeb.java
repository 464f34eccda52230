/*
 * Stand-in for AgentWeb's AgentWeb: a plain android.webkit.WebView placed in the parent given to
 * AgentWeb.with(activity).setAgentWebParent(...).useDefaultIndicator(...).createAgentWeb().ready(),
 * which go(url) loads (go(null) loads nothing). No progress indicator is drawn.
 */
package com.just.agentweb;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

public class AgentWeb {

    private final Activity activity;
    private final ViewGroup parent;
    private final ViewGroup.LayoutParams layoutParams;
    private WebView webView;

    AgentWeb(Activity activity, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        this.activity = activity;
        this.parent = parent;
        this.layoutParams = layoutParams;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    void ready() {
        if (webView == null) {
            webView = new WebView(activity);
            parent.addView(webView, layoutParams);
        }
    }

    AgentWeb go(String url) {
        ready();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return this;
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public IUrlLoader getUrlLoader() {
        return (data, mimeType, encoding) -> webView.loadData(data, mimeType, encoding);
    }

    public static final class AgentBuilder {

        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            return new IndicatorBuilder(new AgentWeb(activity, parent, layoutParams));
        }
    }

    public static final class IndicatorBuilder {

        private final AgentWeb agentWeb;

        IndicatorBuilder(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /**
         * The color argument is never read here; AgentWeb tints its default top progress bar with
         * it.
         */
        public CommonBuilder useDefaultIndicator(int color) {
            return new CommonBuilder(agentWeb);
        }
    }

    public static final class CommonBuilder {

        private final AgentWeb agentWeb;

        CommonBuilder(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(agentWeb);
        }
    }
}
