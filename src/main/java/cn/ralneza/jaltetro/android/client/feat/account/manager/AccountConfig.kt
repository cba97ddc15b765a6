/*
 * Gathers the account feature's settings: network environment, storage, app ids, an optional
 * OkHttpClient, log and notice interceptors, a customer-service listener, a switch for each login
 * method, and the mini-program-led login options.
 */
package cn.ralneza.jaltetro.android.client.feat.account.manager

import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogInterceptor
import cn.ralneza.jaltetro.android.client.feat.account.core.network.NetWorkEnvironment
import cn.ralneza.jaltetro.android.client.feat.account.core.notice.AccountNoticeInterceptor
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.IAccountStorage

import okhttp3.OkHttpClient

/**
 * accountStorage is the only parameter without a default, so every construction must pass it, even
 * as null. environment defaults to the RELEASE name. The var fields, such as noticeInterceptor and
 * needMiniProgramLogin, can be changed after construction.
 */
data class AccountConfig(
    var environment: NetWorkEnvironment = NetWorkEnvironment("RELEASE"),

    var accountStorage: IAccountStorage?,
    //微信开放平台appId
    val wxAppId: String = "",
    //一键登录ID
    val oneKeyAppId: String = "",
    val okHttpClient: OkHttpClient? = null,
    //日志拦截
    val logInterceptor: AccountLogInterceptor? = null,
    //提示拦截
    var noticeInterceptor: AccountNoticeInterceptor? = null,
    //转接人工客服回调
    val transferToCustomerServiceListener: TransferToCustomerServiceListener? = null,
    //新版登录时是否启用一键登录，默认启用
    val needOneKey: Boolean = true,
    //新版登录时是否启用小程序登录，默认启用
    var needMiniProgramLogin: Boolean = true,
    //新版登录时是否启用微信登录，默认启用
    val needWechat: Boolean = true,
    //是否启用华为快捷登录，默认禁用
    val needHw: Boolean = false,
    val shanYanId: String = "",
    val needShanYan: Boolean = false,

    val mainlyByMiniProgram: MainlyByMiniProgram = MainlyByMiniProgram()
)
