/*
 * Owns two RetrofitManagerWrapper instances, one built with CalculateHttpHeader and one with
 * UcHttpHeader, and exposes their managers and clients; lane and token changes are written into
 * their header objects.
 */
package com.jaltetro.nativeapp.common.network

import com.jaltetro.lib.net.RetrofitManager
import com.jaltetro.nativeapp.common.network.calculate.CalculateHttpHeader
import com.jaltetro.nativeapp.common.network.uc.UcHttpHeader
import okhttp3.OkHttpClient

object NetworkManager {

    //计算中台域名RetrofitManager
    private val mCalculateRetrofit = RetrofitManagerWrapper(CalculateHttpHeader())

    @JvmStatic
    fun calculateRetrofitManager(): RetrofitManager = mCalculateRetrofit.retrofitManager
    @JvmStatic
    fun calculateOkHttpClient(): OkHttpClient = mCalculateRetrofit.retrofitManager.okHttpClient

    //用户中心RetrofitManager
    private val mUcRetrofitManager = RetrofitManagerWrapper(UcHttpHeader())

    @JvmStatic
    fun ucRetrofitManager(): RetrofitManager = mUcRetrofitManager.retrofitManager
    @JvmStatic
    fun ucHttpClient(): OkHttpClient = mUcRetrofitManager.retrofitManager.okHttpClient

    /**
     * Only the user-center header gets the gray-lane key; calling this again replaces the value,
     * and removeAccountLane drops it.
     */
    fun addAccountLane(laneName: String) {
        mUcRetrofitManager.httpHeader.addHeaderParams("X-UAGW-grayLaneRuleKey", laneName)
    }

    fun removeAccountLane() {
        mUcRetrofitManager.httpHeader.removeHeaderParams("X-UAGW-grayLaneRuleKey")
    }

    /**
     * Both headers get the same token, and a null token is stored as an empty string.
     */
    fun updateUserToken(userToken: String?) {
        mCalculateRetrofit.updateUserToken(userToken)
        mUcRetrofitManager.updateUserToken(userToken)
    }
}
