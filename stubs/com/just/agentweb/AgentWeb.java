// Stand-in for AgentWeb (com.just.agentweb, agentweb-core), which no registry serves: a page host on android.webkit.WebView.
package com.just.agentweb;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Puts the caller's WebView into a parent, gives it the clients, settings and permission
 * interceptor, loads the first page, and covers it with the error layout when the main frame
 * fails to load. The progress indicator, security check, unknown-URL and other-app options are
 * taken but not acted on: the page's own WebViewClient decides about those URLs.
 */
public final class AgentWeb {
    private final WebView mWebView;
    private final ViewGroup mParent;
    private final int mErrorLayout;
    private final int mErrorClickId;
    private View mErrorView;
    private PermissionInterceptor mPermissionInterceptor;

    private AgentWeb(AgentBuilder builder) {
        mWebView = builder.webView != null ? builder.webView : new WebView(builder.activity);
        mPermissionInterceptor = builder.permissionInterceptor;
        mParent = builder.parent;
        mErrorLayout = builder.errorLayout;
        mErrorClickId = builder.errorClickId;
        if (builder.parent != null) {
            builder.parent.addView(mWebView, builder.layoutParams);
        }
        // When no settings object is given, nothing is applied here and the WebView keeps its
        // platform defaults, whereas AgentWeb falls back to its own default settings.
        if (builder.settings != null) {
            if (builder.settings instanceof AbsAgentWebSettings) {
                ((AbsAgentWebSettings) builder.settings).bindAgentWebSupport(this);
            }
            builder.settings.toSetting(mWebView);
        }
        // When no WebViewClient is given, none is set here, whereas AgentWeb installs its own
        // default client.
        if (builder.webViewClient != null) {
            if (builder.webViewClient instanceof WebViewClient) {
                ((WebViewClient) builder.webViewClient).mAgentWeb = this;
            }
            mWebView.setWebViewClient(builder.webViewClient);
        }
        if (builder.webChromeClient != null) {
            if (builder.webChromeClient instanceof WebChromeClient) {
                ((WebChromeClient) builder.webChromeClient).mAgentWeb = this;
            }
            mWebView.setWebChromeClient(builder.webChromeClient);
        }
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    /**
     * Goes one page back; false when there is no history left.
     */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void destroy() {
        if (mWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        mWebView.destroy();
    }

    /**
     * Shows the error layout over the page; its refresh view hides it and reloads.
     */
    void showMainFrameError() {
        if (mParent == null || mErrorLayout == 0) {
            return;
        }
        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(mParent.getContext()).inflate(mErrorLayout, mParent, false);
            View refresh = mErrorView.findViewById(mErrorClickId);
            (refresh != null ? refresh : mErrorView).setOnClickListener(v -> {
                mErrorView.setVisibility(View.GONE);
                mWebView.reload();
            });
            mParent.addView(mErrorView);
        }
        mErrorView.setVisibility(View.VISIBLE);
    }

    WebView getWebView() {
        return mWebView;
    }

    PermissionInterceptor getPermissionInterceptor() {
        return mPermissionInterceptor;
    }

    /**
     * Only STRICT_CHECK is declared here, while AgentWeb also offers DEFAULT_CHECK.
     */
    public enum SecurityType {
        STRICT_CHECK
    }

    public static final class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private WebView webView;
        private IAgentWebSettings<?> settings;
        private android.webkit.WebChromeClient webChromeClient;
        private android.webkit.WebViewClient webViewClient;
        private PermissionInterceptor permissionInterceptor;
        private int errorLayout;
        private int errorClickId;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            return this;
        }

        public AgentBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings<?> settings) {
            this.settings = settings;
            return this;
        }

        public AgentBuilder setWebChromeClient(android.webkit.WebChromeClient client) {
            this.webChromeClient = client;
            return this;
        }

        public AgentBuilder setWebViewClient(android.webkit.WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            this.errorLayout = layoutRes;
            this.errorClickId = clickViewId;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public AgentBuilder setPermissionInterceptor(PermissionInterceptor interceptor) {
            this.permissionInterceptor = interceptor;
            return this;
        }

        public AgentBuilder interceptUnkownUrl() {
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /**
         * This does nothing because the constructor has already applied the settings and clients,
         * whereas in AgentWeb ready() is where that setup runs.
         */
        public PreAgentWeb ready() {
            return this;
        }

        /**
         * Loads url; an empty url loads nothing.
         */
        public AgentWeb go(String url) {
            if (!TextUtils.isEmpty(url)) {
                agentWeb.mWebView.loadUrl(url);
            }
            return agentWeb;
        }
    }
}
