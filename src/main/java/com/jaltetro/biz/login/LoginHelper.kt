/*
 * A singleton that keeps login state in the default MMKV store under two keys, one for the
 * serialized user record and one for the token, and links WeChat authorization to login listeners.
 * initialize must run first: it sets up WeChatHelper with the app id, hands the global headers to
 * LoginHttpClient and initializes MMKV, which the lazy store needs before it is first used. The
 * QR-code login fetches a signature over HTTP on the IO dispatcher and then passes it to
 * WeChatHelper. Any failure reaches every registered listener through loginListenerFail.
 */
package com.jaltetro.biz.login

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.r
import androidx.lifecycle.s

import com.blankj.utilcode.util.l_2
import com.jaltetro.biz.login.api.LoginHttpClient
import com.jaltetro.biz.login.api.response.LoginResultBean
import com.jaltetro.biz.login.listener.ILoginAuthorizeListener
import com.jaltetro.biz.login.listener.WeChatAuthorizeListener
import com.jaltetro.biz.wechat.WeChatHelper
import com.tencent.mmkv.MMKV

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import l.a.a

/**
 * 登录模块
 */
object LoginHelper {
    private const val TAG_USER_INFO = "USER_INFO"
    private const val TAG_USER_TOKEN = "USER_TOKEN"
    private var mWeChatAuthorizeListener: WeChatAuthorizeListener? = null
    /**
     * Lazy, so the store is opened on first access, which must come after MMKV.initialize has run
     * in initialize.
     */
    private val mKvCache: MMKV by lazy { MMKV.defaultMMKV() }
    private val mLoginListener: MutableList<ILoginAuthorizeListener> = mutableListOf()
    /**
     * Returns the same list object, not a copy, so it reflects later register and unregister
     * calls.
     */
    val loginListeners: List<ILoginAuthorizeListener>
        get() = mLoginListener

    val userInfo: LoginResultBean?
        get() {
            val user = mKvCache.decodeString(TAG_USER_INFO)
            // A missing or empty stored value yields null without calling l_2.f.
            return if (TextUtils.isEmpty(user)) {
                null
            } else l_2.f(user, LoginResultBean::class.java)
        }

    val userInfoJson: String?
        get() = mKvCache.decodeString(TAG_USER_INFO)

    /**
     * Login state depends only on a non-empty token; the user record is not checked.
     */
    val isLogin: Boolean
        get() = !TextUtils.isEmpty(mKvCache.decodeString(TAG_USER_TOKEN))

    val isWechatInstalled: Boolean
        get() = WeChatHelper.getInstance().isWeChatInstall

    fun bindWechatListener(lifecycleOwner: r) {
        // The previous listener is unregistered first, so at most one WeChatAuthorizeListener is
        // registered through this method; a second call with a new owner replaces the first.
        mWeChatAuthorizeListener?.let {
            WeChatHelper.getInstance().unregisterAuthorizeListener(it)
        }
        mWeChatAuthorizeListener = null
        mWeChatAuthorizeListener = WeChatAuthorizeListener(lifecycleOwner)
        WeChatHelper.getInstance().registerAuthorizeListener(mWeChatAuthorizeListener!!)
    }

    fun cacheUserInfo(bean: LoginResultBean?) {
        val user = if (bean != null) l_2.k(bean) else null
        mKvCache.encode(TAG_USER_INFO, user)
    }

    fun cacheUserToken(token: String?) {
        // A null or empty token removes the key, which makes isLogin false.
        if (TextUtils.isEmpty(token)) {
            mKvCache.remove(TAG_USER_TOKEN)
        } else {
            mKvCache.encode(TAG_USER_TOKEN, token)
        }
    }

    /**
     * 初始化方法,同时封装了TM-UserAgent-appBundleIdentifier和TM-UserAgent-appChannel参数
     * @param appBundleIdentifier 应用包名
     * @param appChannel 渠道
     */
    fun initialize(
        context: Context,
        appId: String,
        appBundleIdentifier: String? = null,
        appChannel: String? = null
    ) {
        // Values that are null or empty are left out; for example, a null appBundleIdentifier with
        // appChannel "store" gives the single header TM-UserAgent-appChannel=store.
        val globalHeaders = mutableMapOf<String, String>()
        if (!TextUtils.isEmpty(appBundleIdentifier)) {
            globalHeaders["TM-UserAgent-appBundleIdentifier"] = appBundleIdentifier!!
        }
        if (!TextUtils.isEmpty(appChannel)) {
            globalHeaders["TM-UserAgent-appChannel"] = appChannel!!
        }
        initialize(context, appId, globalHeaders)
    }

    /**
     * 初始化方法,其中globalHeaders为封装好的全局参数
     * @param globalHeaders 封装好的全局参数,会添加到header中
     */
    fun initialize(context: Context, appId: String, globalHeaders: Map<String, String>? = null) {
        WeChatHelper.getInstance().init(context, appId)
        LoginHttpClient.initGlobalHeaders(globalHeaders)
        // MMKV is initialized last, so nothing before this point in the method may touch mKvCache.
        MMKV.initialize(context)
    }

    /**
     * 登录失败回调
     */
    fun loginListenerFail(code: Int, errMsg: String) {
        // Every registered listener gets the same code and message, in registration order.
        for (listener in mLoginListener) {
            listener.fail(code, errMsg)
        }
    }

    /**
     * 退出登录
     */
    fun logout() {
        cacheUserToken(null)
        mKvCache.remove(TAG_USER_INFO)
    }

    fun registerLoginListener(listener: ILoginAuthorizeListener) {
        // Duplicates are not checked, so a listener registered twice is called twice.
        mLoginListener.add(listener)
    }

    fun unbindWechatListener() {
        mWeChatAuthorizeListener?.let {
            WeChatHelper.getInstance().unregisterAuthorizeListener(it)
        }
        mWeChatAuthorizeListener = null
    }

    fun unregisterLoginListener(listener: ILoginAuthorizeListener) {
        mLoginListener.remove(listener)
    }

    /**
     * 微信授权登录
     */
    fun wechatAuthorizedLogin() {
        WeChatHelper.getInstance().authorize()
    }

    /**
     * 微信扫码授权登录
     */
    fun wechatQRCodeAuthorizationLogin(lifecycleOwner: r) {
        s.a(lifecycleOwner).launch {
            // Any exception from the request is logged and turned into null, so the coroutine
            // still reaches the failure branch below.
            val signature = withContext(Dispatchers.IO){
                try {
                    LoginHttpClient.weChatSignature().data?.signature
                }catch (e: Exception) {
                    a.a("UC获取微信签名失败，${e.message}")
                    null
                }
            }
            // Inside run, appId, nonceStr and timestamp come from the signature object, and
            // missing fields become empty strings. this.signature is needed because the local
            // variable shadows that field.
            signature?.run {
                WeChatHelper.getInstance().authorizeQrCode(
                    appId ?: "",
                    "snsapi_userinfo",
                    nonceStr ?: "",
                    timestamp ?: "",
                    this.signature ?: ""
                )
            }
            // Both a failed request and a response without data or signature end here, reporting
            // code -1 to listeners.
            if(signature == null) {
                a.a("UC获取微信签名失败，signature = null")
                loginListenerFail(-1, "UC获取微信签名失败，UC获取微信签名失败，signature = null")
            }
        }
    }
}
