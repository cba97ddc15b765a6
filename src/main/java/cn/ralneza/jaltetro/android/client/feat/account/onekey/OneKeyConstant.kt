/*
 * Holds the key names under which a protocol web page's URL and title are passed.
 */
package cn.ralneza.jaltetro.android.client.feat.account.onekey

object OneKeyConstant {
    /**
     * 传递url的key值
     */
    var PROTOCOL_WEB_VIEW_URL = "url"

    /**
     * webview的title的key值
     */
    var PROTOCOL_WEB_VIEW_NAME = "name"
}
