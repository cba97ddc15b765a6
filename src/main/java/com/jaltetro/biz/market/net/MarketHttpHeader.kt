/*
 * Supplies the header values that the network layer asks for through IHttpHeader, taken from
 * fields filled by the setters. A null token yields an empty string, a null channel falls back to
 * ChannelUtils, and a missing global map yields a fresh empty map; the third-party id is always
 * empty.
 */
package com.jaltetro.biz.market.net

import com.jaltetro.lib.base.core.ChannelUtils
import com.jaltetro.lib.net.header.IHttpHeader

class MarketHttpHeader(
    private val globalHeaders: Map<String, String>? = null
) : IHttpHeader {

    private var mProductKey: String = ""
    private var mProductSecret: String = ""
    private var mChannel: String? = null
    private var mUserToken: String? = null

    fun setProductKey(productKey: String) {
        mProductKey = productKey
    }

    fun setProductSecret(productSecret: String) {
        mProductSecret = productSecret
    }

    fun setChannel(channel: String?) {
        mChannel = channel
    }

    fun setUserToken(userToken: String?) {
        mUserToken = userToken
    }

    override fun getGlobalHeader(): Map<String, String> {
        return if (globalHeaders == null) {
            // A new empty map is created on each call when no globals were given.
            mutableMapOf()
        } else {
            globalHeaders
        }
    }

    override fun getUserToken(): String {
        return mUserToken ?: ""
    }

    override fun getAppSecretKey(): String {
        return mProductSecret
    }

    override fun getAppId(): String {
        return mProductKey
    }

    override fun getAppChannel(): String {
        return mChannel ?: ChannelUtils.getAppChannel()
    }

    override fun getThirdPartyId(): String {
        return ""
    }
}
