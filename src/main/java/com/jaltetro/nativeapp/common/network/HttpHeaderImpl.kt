/*
 * Holds shared header state for request clients: a mutable map of global headers and a user token,
 * while channel, app id and secret key are read fresh on each call.
 */
package com.jaltetro.nativeapp.common.network

import com.jaltetro.lib.base.core.ChannelUtils
import com.jaltetro.lib.net.header.IHttpHeader
import com.jaltetro.nativeapp.util.AppInfo

abstract class HttpHeaderImpl : IHttpHeader {

    /**
     * Keeps insertion order, and getGlobalHeader hands out this same live map.
     */
    protected val mGlobalParams: MutableMap<String, String> = LinkedHashMap()
    protected var mUserToken: String = ""

    override fun getGlobalHeader(): MutableMap<String, String>? {
        return mGlobalParams
    }

    fun addHeaderParams(name: String, value: String?) {
        // A null value becomes an empty string, so the key stays present.
        mGlobalParams[name] = value ?: ""
    }

    fun removeHeaderParams(name: String) {
        mGlobalParams.remove(name)
    }

    fun updateUserToken(userToken: String?) {
        mUserToken = userToken ?: ""
    }

    override fun getAppChannel(): String {
        return ChannelUtils.getAppChannel()
    }

    override fun getAppId(): String {
        return AppInfo.getProductKey()
    }

    override fun getAppSecretKey(): String {
        return AppInfo.getProductSecretKey()
    }

    override fun getThirdPartyId(): String {
        return ""
    }

    override fun getUserToken(): String {
        return mUserToken
    }
}
