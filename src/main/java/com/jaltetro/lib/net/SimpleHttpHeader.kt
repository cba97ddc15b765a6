package com.jaltetro.lib.net

/**
 * Default IHttpHeader returning no global headers and an empty string for each value, so
 * subclasses override only what they need and the interceptor sends empty credentials.
 */
open class SimpleHttpHeader : IHttpHeader {

    override fun getGlobalHeader(): Map<String, String> {
        return emptyMap()
    }

    override fun getAppChannel(): String {
        return ""
    }

    override fun getUserToken(): String {
        return ""
    }

    override fun getThirdPartyId(): String {
        return ""
    }

    override fun getAppSecretKey(): String {
        return ""
    }

    override fun getAppId(): String {
        return ""
    }

}
