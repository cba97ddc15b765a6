/*
 * Holds the method-name strings for native-to-H5 and H5-to-native calls over the JsBridge.
 */
package com.jaltetro.lib.webview.utils;

/**
 *@描述 JsBridge 默认常量
 */
public final class JoJoWebViewConstants {
    // 客户端调用H5的method define
    public static final String CLIENT_CALL_JS_METHOD = "clientCallJs";
    public static final String JS_CALL_CLIENT_METHOD = "jsCallClient";
}
