/*
 * Header provider for HPM requests: every fixed credential getter returns an empty string, and
 * only the global header map carries values.
 */
package com.jaltetro.biz.common.hpm.net

import com.jaltetro.lib.net.IHttpHeader

class HpmHttpHeader(private val globalHeaders: MutableMap<String, String?>? = null) : IHttpHeader {

    override fun getUserToken(): String {
        return ""
    }

    override fun getAppSecretKey(): String {
        return ""
    }

    override fun getAppId(): String {
        return ""
    }

    override fun getAppChannel(): String {
        return ""
    }

    override fun getThirdPartyId(): String {
        return ""
    }

    /**
     * Returns the caller's own map, or a new empty one when none was given.
     */
    override fun getGlobalHeader(): MutableMap<String, String?> {
        return globalHeaders ?: mutableMapOf()
    }
}
