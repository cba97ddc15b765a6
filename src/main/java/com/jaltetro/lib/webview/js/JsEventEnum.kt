package com.jaltetro.lib.webview.js

/**
 * Native events a page can wait for through JsManager.
 */
enum class JsEventEnum {
    NATIVE_LOGIN,
    NATIVE_HUAWEI_PAY,
    NATIVE_ONLINE_SERVER
}
