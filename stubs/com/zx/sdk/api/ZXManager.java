// Stand-in for the ZX ID SDK (com.zx.sdk.api.ZXManager): the OAID comes from the phone maker's
// identifier service, which a JVM host does not have, so every request fails as on an unsupported device.
package com.zx.sdk.api;

import android.content.Context;

public final class ZXManager {
    public static final int ERROR_NOT_SUPPORTED = 1008612;
    private static Context appContext;

    private ZXManager() {}

    public static void setDebug(boolean debug) {}

    public static void init(Context context) {
        appContext = context;
    }

    public static void getOpenID(Callback callback) {
        if (appContext == null) {
            callback.onFailed(-1, "ZXManager is not init");
        } else {
            callback.onFailed(ERROR_NOT_SUPPORTED, "device does not support OAID");
        }
    }
}
