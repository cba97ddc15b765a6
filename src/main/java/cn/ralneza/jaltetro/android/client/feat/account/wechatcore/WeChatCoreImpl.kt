/*
 * Runs WeChat account operations (app login, bind, change, check, unbind and their QR-code
 * variants) by keeping at most one active authorizer per AuthType and forwarding calls to it. A
 * start call takes the active authorizer for its type, or builds one by reflection from the
 * registry and registers it, then hands it the caller's callback. onAuthorizeEnd drops it, so the
 * next start of that type builds a fresh one. App-based starts first cancel other active app-based
 * flows, because onWeChatSdkResp hands the SDK result only to the first active one of them. load
 * must run before lunchMiniProgram does anything, since the Application is kept in the companion.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatcore

import android.app.Application
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.WeChatQrCodeCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.util.ObjectsExt
import cn.ralneza.jaltetro.android.client.feat.account.wechat.IWechatCore
import cn.ralneza.jaltetro.android.client.feat.account.wechatcore.authorizer.wechat.BaseWeChatAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.wechatcore.authorizer.wechat.WeChatBindAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.wechatcore.authorizer.wechat.WeChatBindWithOutLoginAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.wechatcore.authorizer.wechat.WeChatChangeAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.wechatcore.authorizer.wechat.WeChatCheckAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.wechatcore.authorizer.wechat.WeChatLoginAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.wechatcore.authorizer.wechat.WeChatQrBindAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.wechatcore.authorizer.wechat.WeChatQrBindWithOutLoginAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.wechatcore.authorizer.wechat.WeChatQrChangeAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.wechatcore.authorizer.wechat.WeChatQrCheckAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.wechatcore.authorizer.wechat.WeChatQrLoginAuthorizer
import cn.ralneza.jaltetro.android.client.feat.account.wechatcore.authorizer.wechat.WeChatUnbindAuthorizer

class WeChatCoreImpl : IWechatCore {
    /**
     * Companion fields are shared by every instance of this class, so load or unLoad on one
     * instance affects all of them.
     */
    companion object {
        /**
         * Null until load and again after unLoad; while it is null, lunchMiniProgram silently does
         * nothing.
         */
        var application: Application? = null
            private set
        /**
         * Set and cleared together with application; only the setter is private, so the value can
         * be read from outside this class.
         */
        var wxAppId: String? = null
            private set
    }

    /**
     * Maps each supported type to the class that handles it. Instances come from
     * Class.newInstance, so each listed class needs an accessible no-argument constructor. For a
     * type absent here, getAuthorizer returns null and every caller below does nothing.
     */
    private val sAuthorizerRegisterList: Map<AuthType, Class<out Authorizer<String, out Any>>> = mapOf(
        AuthType.WeChatLogin to WeChatLoginAuthorizer::class.java,
        AuthType.WeChatQrLogin to WeChatQrLoginAuthorizer::class.java,
        AuthType.WeChatBind to WeChatBindAuthorizer::class.java,
        AuthType.WeChatCheck to WeChatCheckAuthorizer::class.java,
        AuthType.WeChatBindWithNoLogin to WeChatBindWithOutLoginAuthorizer::class.java,
        AuthType.WeChatQrBind to WeChatQrBindAuthorizer::class.java,
        AuthType.WeChatQrCheck to WeChatQrCheckAuthorizer::class.java,
        AuthType.WeChatQrBindWithNoLogin to WeChatQrBindWithOutLoginAuthorizer::class.java,
        AuthType.WeChatChange to WeChatChangeAuthorizer::class.java,
        AuthType.WeChatQrChange to WeChatQrChangeAuthorizer::class.java,
        AuthType.WeChatUnbind to WeChatUnbindAuthorizer::class.java,
    )

    /**
     * authorizerMap
     */
    private val sAuthorizerMap = HashMap<AuthType, Authorizer<*, *>>()

    // Returns the active authorizer of the type; with init, creates and registers one if none is active.
    private fun getAuthorizer(type: AuthType, init: Boolean = false): Authorizer<*, *>? {
        // Only authorizers present in sAuthorizerMap count as active, and initAuthorizer refuses a
        // duplicate key, so the map holds at most one per AuthType.
        var authorizer = sAuthorizerMap[type]
        if (authorizer == null && init) {
            // The new instance is registered under its own authType, not under type; if that key
            // is already taken, the instance is discarded and null is returned.
            sAuthorizerRegisterList[type]?.newInstance()?.let {
                if (initAuthorizer(it)) {
                    authorizer = it
                }
            }
        }
        return authorizer
    }

    private fun getAuthorizerOrInitOne(type: AuthType): Authorizer<*, *>? {
        return getAuthorizer(type, true)
    }

    /**
     * Returns false without replacing anything when an authorizer of the same type is already
     * active, so a running flow is never overwritten here.
     */
    private fun initAuthorizer(authorizer: Authorizer<*, *>): Boolean {
        if (sAuthorizerMap.containsKey(authorizer.authType)) {
            return false
        }

        sAuthorizerMap[authorizer.authType] = authorizer
        return true
    }

    /**
     * Like the other cancel methods, this creates and registers a new QR bind authorizer when none
     * is active, and then cancels that one.
     */
    override fun cancelWeChatQrBindAuthorize() {
        (getAuthorizerOrInitOne(AuthType.WeChatQrBind) as? WeChatQrBindAuthorizer)?.cancelAuthorize()
    }

    override fun cancelWeChatQrBindWithOutLoginAuthorize() {
        (getAuthorizerOrInitOne(AuthType.WeChatQrBindWithNoLogin) as? WeChatQrBindWithOutLoginAuthorizer)?.cancelAuthorize()
    }

    override fun cancelWeChatQrChangeAuthorize() {
        (getAuthorizerOrInitOne(AuthType.WeChatQrChange) as? WeChatQrChangeAuthorizer)?.cancelAuthorize()
    }

    override fun cancelWeChatQrCheckAuthorize() {
        (getAuthorizerOrInitOne(AuthType.WeChatQrCheck) as? WeChatQrCheckAuthorizer)?.cancelAuthorize()
    }

    override fun cancelWeChatQrLoginAuthorize() {
        (getAuthorizerOrInitOne(AuthType.WeChatQrLogin) as? WeChatQrLoginAuthorizer)?.cancelAuthorize()
    }

    override fun load(application: Application, wxAppId: String) {
        WeChatCoreImpl.wxAppId = wxAppId
        WeChatCoreImpl.application = application
    }

    override fun lunchMiniProgram(miniProgramId: String?, path: String?, miniProgramType: Int) {
        application?.let {
            LaunchMiniProgramApi(it).launch(miniProgramId, path, miniProgramType)
        }
    }

    /**
     * Removes by type, so the entry for that type goes even if it is a different instance from the
     * one passed in; the next start of that type then builds a new authorizer.
     */
    override fun onAuthorizeEnd(authorizer: Authorizer<*, *>) {
        sAuthorizerMap.remove(authorizer.authType)
    }

    override fun onWeChatSdkResp(errCode: Int, code: String?, state: String?) {
        AccountLogger.i(":微信返回", "errCode $errCode code $code state $state")
        ObjectsExt.logErrorWhenEquals(this@WeChatCoreImpl, code, "AccountCoreManager onWeChatSdkResp")
        // Only the first active authorizer in the order login, bind, change, check,
        // bind-without-login gets the response. QR types are never consulted, and an authorizer
        // found here that is not a BaseWeChatAuthorizer is ignored. Example: with bind and check
        // both active, only bind receives errCode and code.
        kotlin.run {
            (getAuthorizer(AuthType.WeChatLogin)
                ?: getAuthorizer(AuthType.WeChatBind)
                ?: getAuthorizer(AuthType.WeChatChange)
                ?: getAuthorizer(AuthType.WeChatCheck)
                ?: getAuthorizer(AuthType.WeChatBindWithNoLogin))?.let {
                (it as? BaseWeChatAuthorizer)?.onWeChatSdkResp(errCode, code, state)
            }
        }
    }

    override fun startWeChatAuthorize(callback: OperationCallBack<String>) {
        // Active bind and change flows are cancelled first; check and bind-without-login are left
        // as they are.
        getAuthorizer(AuthType.WeChatBind)?.cancelAuthorize()
        getAuthorizer(AuthType.WeChatChange)?.cancelAuthorize()
        (getAuthorizerOrInitOne(AuthType.WeChatLogin) as? WeChatLoginAuthorizer)?.authorize(
            callback
        )
    }

    override fun startWeChatBindAuthorize(callback: OperationCallBack<String>) {
        // Login is cancelled because onWeChatSdkResp would otherwise route the SDK response to it
        // ahead of bind.
        getAuthorizer(AuthType.WeChatLogin)?.cancelAuthorize()
        getAuthorizer(AuthType.WeChatChange)?.cancelAuthorize()
        getAuthorizer(AuthType.WeChatCheck)?.cancelAuthorize()
        (getAuthorizerOrInitOne(AuthType.WeChatBind) as? WeChatBindAuthorizer)?.authorize(callback)
    }

    override fun startWeChatBindAuthorizeWithOutLogin(callback: OperationCallBack<String>) {
        // Every other app-based type is cancelled, since bind-without-login is last in the
        // onWeChatSdkResp order and would receive nothing while any of them stayed active.
        getAuthorizer(AuthType.WeChatLogin)?.cancelAuthorize()
        getAuthorizer(AuthType.WeChatBind)?.cancelAuthorize()
        getAuthorizer(AuthType.WeChatChange)?.cancelAuthorize()
        getAuthorizer(AuthType.WeChatCheck)?.cancelAuthorize()
        (getAuthorizerOrInitOne(AuthType.WeChatBindWithNoLogin) as? WeChatBindWithOutLoginAuthorizer)?.authorize(
            callback
        )
    }

    override fun startWeChatChangeAuthorize(callback: OperationCallBack<String>) {
        // Login and bind come before change in the onWeChatSdkResp order, so both must be
        // cancelled for change to get the response; check comes after change but is cancelled as
        // well.
        getAuthorizer(AuthType.WeChatLogin)?.cancelAuthorize()
        getAuthorizer(AuthType.WeChatBind)?.cancelAuthorize()
        getAuthorizer(AuthType.WeChatCheck)?.cancelAuthorize()
        (getAuthorizerOrInitOne(AuthType.WeChatChange) as? WeChatChangeAuthorizer)?.authorize(
            callback
        )
    }

    override fun startWeChatCheckAuthorize(callback: OperationCallBack<Boolean>) {
        getAuthorizer(AuthType.WeChatLogin)?.cancelAuthorize()
        getAuthorizer(AuthType.WeChatBind)?.cancelAuthorize()
        getAuthorizer(AuthType.WeChatChange)?.cancelAuthorize()
        // Check also cancels its own type. The next line then reuses that instance if it is still
        // registered, or builds a new one if cancelling ended it through onAuthorizeEnd.
        getAuthorizer(AuthType.WeChatCheck)?.cancelAuthorize()
        (getAuthorizerOrInitOne(AuthType.WeChatCheck) as? WeChatCheckAuthorizer)?.authorize(
            callback
        )
    }

    /**
     * QR flows are not reached by onWeChatSdkResp, and this one starts without cancelling any
     * other authorizer; a QR bind that is already active is reused.
     */
    override fun startWeChatQrBindAuthorize(callback: WeChatQrCodeCallBack<String>) {
        (getAuthorizerOrInitOne(AuthType.WeChatQrBind) as? WeChatQrBindAuthorizer)?.authorize(
            callback
        )
    }

    override fun startWeChatQrBindWithOutLoginAuthorize(callback: WeChatQrCodeCallBack<String>) {
        (getAuthorizerOrInitOne(AuthType.WeChatQrBindWithNoLogin) as? WeChatQrBindWithOutLoginAuthorizer)?.authorize(
            callback
        )
    }

    override fun startWeChatQrChangeAuthorize(callback: WeChatQrCodeCallBack<String>) {
        (getAuthorizerOrInitOne(AuthType.WeChatQrChange) as? WeChatQrChangeAuthorizer)?.authorize(
            callback
        )
    }

    override fun startWeChatQrCheckAuthorize(callback: WeChatQrCodeCallBack<Boolean>) {
        (getAuthorizerOrInitOne(AuthType.WeChatQrCheck) as? WeChatQrCheckAuthorizer)?.authorize(
            callback
        )
    }

    override fun startWeChatQrLoginAuthorize(callback: WeChatQrCodeCallBack<String>) {
        // Cancels any active QR login before authorizing; if cancelling does not end it through
        // onAuthorizeEnd, the same instance is then authorized again.
        cancelWeChatQrLoginAuthorize()
        (getAuthorizerOrInitOne(AuthType.WeChatQrLogin) as? WeChatQrLoginAuthorizer)?.authorize(
            callback
        )
    }

    /**
     * Clears the shared companion fields but leaves sAuthorizerMap untouched, so active
     * authorizers stay registered.
     */
    override fun unLoad() {
        WeChatCoreImpl.wxAppId = null
        WeChatCoreImpl.application = null
    }

    /**
     * Unbind starts without cancelling any other flow, and it is not in onWeChatSdkResp's list.
     */
    override fun unbindWeChat(callback: OperationCallBack<String>) {
        (getAuthorizerOrInitOne(AuthType.WeChatUnbind) as? WeChatUnbindAuthorizer)?.authorize(
            callback
        )
    }

    /**
     * Returns the Android package name of the WeChat client app.
     */
    override fun wechatPackageName(): String {
        return "com.tencent.mm"
    }
}
