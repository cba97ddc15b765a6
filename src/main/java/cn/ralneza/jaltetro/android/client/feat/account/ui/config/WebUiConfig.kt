/*
 * Holds button and icon colors as hex strings without a leading '#', and passes them to a web page
 * as query parameters.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.config

import android.net.Uri

import androidx.annotation.Keep

@Keep
data class WebUiConfig(
    val btnTextColor: String? = "6b430b",   // 按钮文字颜色
    val btnBgColor: String? = "ffd738",     // 按钮背景颜色
    val iconTextColor: String? = "6b430b",  // icon文字颜色
    val iconBgColor: String? = "ffd738",    // icon背景色
) {
    /**
     * Each non-null color is added under its own field name, and null ones are skipped. With the
     * defaults, a url with no query gains
     * ?btnTextColor=6b430b&btnBgColor=ffd738&iconTextColor=6b430b&iconBgColor=ffd738.
     */
    fun appendToUrl(url: String): String {
        val uriBuilder = Uri.parse(url).buildUpon()
        btnTextColor?.let { uriBuilder.appendQueryParameter("btnTextColor", it) }
        btnBgColor?.let { uriBuilder.appendQueryParameter("btnBgColor", it) }
        iconTextColor?.let { uriBuilder.appendQueryParameter("iconTextColor", it) }
        iconBgColor?.let { uriBuilder.appendQueryParameter("iconBgColor", it) }
        return uriBuilder.build().toString()
    }
}
