// Stand-in for AgentWeb's AgentWebConfig (com.just.agentweb, not served).
package com.just.agentweb;

import android.webkit.WebView;

public final class AgentWebConfig {
    private AgentWebConfig() {
    }

    /**
     * Lets the pages be inspected with the browser's developer tools.
     */
    public static void debug() {
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
