package com.jaltetro.lib.webview.helper

/**
 * 后退事件来源，[jsBackType]为传给JS端的关闭网页类型
 */
enum class WebBackType(
    //JS端关闭网页类型
    val jsBackType: String
) {

    /**
     * APP实体头部返回按钮
     */
    APP_TOOLBAR_BACK("back"),

    /**
     * APP实体头部关闭按钮
     */
    APP_TOOLBAR_CLOSE("close"),

    /**
     * APP捕获返回按键事件
     */
    ACTIVITY_BACK_PRESSED("back")
}
