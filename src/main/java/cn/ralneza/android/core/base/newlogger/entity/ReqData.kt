/*
 * Holds the request side of a network log. Every field is a nullable string defaulting to null, so
 * callers set only what they know.
 */
package cn.ralneza.android.core.base.newlogger.entity

data class ReqData(
        var url: String? = null,
        var method: String? = null,
        var headers: String? = null,
        var body : String? = null,
        var nslookup: String? = null,
        var serverIp: String? = null,
        var sessionId: String? = null, //用户登录之后的token 鉴权使用
        var processName: String? = null,
        var localDnsIp: String? = null,
        var dnsProcessor: String? = null,
)
