/*
 * Holds a market package name and its app detail URL, both nullable.
 */
package com.jaltetro.bridge.configcenter

data class AppMarketArgsBean(
    val packageName: String?,  //市场包名
    val url: String?  //应用对应的市场detail页面url
) {
}
