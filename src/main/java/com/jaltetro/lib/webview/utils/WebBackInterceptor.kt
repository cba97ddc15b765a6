package com.jaltetro.lib.webview.utils

import com.jaltetro.lib.webview.WebViewContainer
import com.jaltetro.lib.webview.helper.WebBackType
import com.just.agentweb.AgentWeb

/**
 * inputIntercept carries the decision so far. The return value is the decision after this
 * interceptor.
 */
interface WebBackInterceptor {
    /**
     * @param container WebViewContainer
     * @param agentWeb AgentWeb
     * @param webBackType WebBackType
     * @param inputIntercept 入参是否拦截
     * @return 是否拦截
     */
    fun intercept(container: WebViewContainer, agentWeb: AgentWeb, webBackType: WebBackType, inputIntercept: Boolean): Boolean
}
