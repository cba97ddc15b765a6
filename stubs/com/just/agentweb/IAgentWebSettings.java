// Stand-in for AgentWeb's IAgentWebSettings (com.just.agentweb, not served).
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface IAgentWebSettings<T extends WebSettings> {
    IAgentWebSettings<?> toSetting(WebView webView);
}
