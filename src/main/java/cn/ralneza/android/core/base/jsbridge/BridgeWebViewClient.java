package cn.ralneza.android.core.base.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Catches the bridge's yy:// URLs and injects the page side of the bridge when a page finishes.
 */
public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return url != null && webView.handleBridgeUrl(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.onPageLoaded();
    }
}
