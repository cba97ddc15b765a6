// Stand-in for AgentWeb's WebViewClient (com.just.agentweb, not served).
package com.just.agentweb;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * A main-frame load error shows the AgentWeb's error layout.
 */
public class WebViewClient extends android.webkit.WebViewClient {
    AgentWeb mAgentWeb;

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (mAgentWeb != null && request != null && request.isForMainFrame()) {
            mAgentWeb.showMainFrameError();
        }
    }
}
