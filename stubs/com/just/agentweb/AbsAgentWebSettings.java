// Stand-in for AgentWeb's AbsAgentWebSettings (com.just.agentweb, not served).
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The base settings every AgentWeb page gets: JavaScript and DOM storage on, file access off.
 */
public abstract class AbsAgentWebSettings implements IAgentWebSettings<WebSettings> {
    protected AgentWeb mAgentWeb;

    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public IAgentWebSettings<?> toSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setTextZoom(100);
        return this;
    }
}
