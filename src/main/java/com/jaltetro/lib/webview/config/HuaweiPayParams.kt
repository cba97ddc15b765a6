/*
 * Nullable product, price type and payload values for a payment request.
 */
package com.jaltetro.lib.webview.config

data class HuaweiPayParams(
    val productId: String?,
    val priceType: Int?,
    val developerPayload: String?
)
