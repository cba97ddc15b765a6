// Stand-in for AgentWeb's WebChromeClient (com.just.agentweb, not served).
package com.just.agentweb;

import android.Manifest;
import android.content.pm.PackageManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;

import androidx.core.content.ContextCompat;

/**
 * Answers a page's camera and location requests: the AgentWeb's PermissionInterceptor is asked
 * first ("Camera", "Location"); if it takes the request the page is refused, otherwise the page
 * gets what the app itself holds.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {
    AgentWeb mAgentWeb;

    private boolean intercepted(String[] permissions, String action) {
        PermissionInterceptor interceptor = mAgentWeb == null ? null : mAgentWeb.getPermissionInterceptor();
        return interceptor != null && interceptor.intercept(mAgentWeb.getWebView().getUrl(), permissions, action);
    }

    private boolean granted(String permission) {
        return mAgentWeb != null && ContextCompat.checkSelfPermission(mAgentWeb.getWebView().getContext(),
                permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        String[] camera = {Manifest.permission.CAMERA};
        if (intercepted(camera, "Camera") || !granted(Manifest.permission.CAMERA)) {
            request.deny();
        } else {
            request.grant(request.getResources());
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        boolean allow = !intercepted(location, "Location") && granted(Manifest.permission.ACCESS_FINE_LOCATION);
        callback.invoke(origin, allow, false);
    }
}
