package com.jaltetro.lib.net.header

/**
 * 公共请求头的数据来源，JoJoCommonHeaderInterceptor 读取
 */
interface IHttpHeader {

    /**
     * 全局业务线 header，最后加入，同名时覆盖其它值
     */
    fun getGlobalHeader(): Map<String, String?>?

    fun getAppChannel(): String?

    fun getUserToken(): String?

    fun getThirdPartyId(): String?

    fun getAppSecretKey(): String?

    fun getAppId(): String?
}
