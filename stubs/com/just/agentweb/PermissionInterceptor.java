// Stand-in for AgentWeb's PermissionInterceptor (com.just.agentweb, not served).
package com.just.agentweb;

/**
 * Asked before a page gets a device permission; true means the app handles it and the page is
 * refused.
 */
public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
