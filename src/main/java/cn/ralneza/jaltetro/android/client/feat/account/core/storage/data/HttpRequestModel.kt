/*
 * Pairs a request path with optional string parameters for a call.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.data

data class HttpRequestModel(
    val path: String,
    val params: Map<String, String>?
)
