/*
 * Runs the one-key phone binding page on top of ALiOneKeyActivity. An optional bizToken from the
 * intent marks a forced bind. When a gateway token arrives, it is sent together with the bizToken
 * to AccountCoreManager.startAliOneKeyBind. On success, a forced bind ends through
 * flowFinishByForceBind, and a normal bind ends with a OneKey/Bind/Success result. A backend error
 * goes to the forceBind helper, and a token error ends the flow with TokenError. If the page fails
 * to launch or no token is obtained, it reports its destruction and opens the other-phone bind
 * page, carrying the bizToken along, except for token code 700000, which just goes back.
 */
package cn.ralneza.jaltetro.android.client.feat.account.onekeyui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.CredentialType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperateType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.Status
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.onekey.bean.AliOneKeyBindRequestData
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify.ResultNotify
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.forceBind
import com.mobile.auth.gatewayauth.model.TokenRet

/**
 * 手机号一键绑定逻辑页面
 */
class ALiPhoneBindActivity : ALiOneKeyActivity() {


    override fun getFunction() = "bind"

    override fun getPageName(): String = "SDK-一键绑定页"


    override fun onAuthFailed(thirdLoginFailedCode: String?) {
        // Loading is dismissed first, so the fallback bind page is not covered.
        dismissLoadingOnTop()
        destroySelfAndStartPhoneBind()
    }

    /**
     * The value is read once in onCreate and is null when the intent has no bizToken extra.
     */
    private var bizToken: String? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the value is already in place for anything the base
        // onCreate triggers.
        bizToken = intent?.getStringExtra("bizToken")
        super.onCreate(savedInstanceState)
    }

    val isForceBind: Boolean
        get() = bizToken?.isNotEmpty() == true

    override fun onToken(token: String) {

        dismissLoadingOnTop()
        // The request is sent even when bizToken is null, which gives a plain non-forced bind
        // request.
        AccountCoreManager.me.startAliOneKeyBind(AliOneKeyBindRequestData(token, bizToken), object : OperationCallBack<String>(this@ALiPhoneBindActivity) {

            override fun onOperateFailed(error: OperationError) {
                AccountLogger.e(":一键绑定页", "后端接口结果 $error")
                disMissLoading()
                // The forceBind callback is a no-op here. The trailing lambda ends the flow with
                // TokenError only for token errors, and other errors end no flow in this block.
                error.forceBind(
                    this@ALiPhoneBindActivity, accountConfiguration,
                    forceBindCallback = {}
                ) {
                    if (error.isTokenError()) {
                        ResultNotify.getInstance().flowFinish(
                            AccountResultCode(
                                AccountManager.me.currentMyFlow,
                                status = Status.TokenError
                            )
                        )
                    }
                }

            }

            override fun onOperateSucceed(data: String) {
                AccountLogger.i(":一键绑定页", "后端接口结果 $data")
                disMissLoading()
                // A non-empty bizToken means this bind was forced, so the flow finishes with the
                // configured finishModel rather than a plain Bind result.
                if (!TextUtils.isEmpty(bizToken)) {
                    ResultNotify.getInstance().flowFinishByForceBind(data, accountConfiguration.finishModel)
                } else {
                    ResultNotify.getInstance().flowFinish(
                        AccountResultCode(
                            AccountManager.me.currentMyFlow,
                            CredentialType.OneKey,
                            OperateType.Bind,
                            Status.Success,
                            data
                        )
                    )
                }
            }
        })
    }

    override fun onTokenFailed(tokenRet: TokenRet?) {
        dismissLoadingOnTop()
        // Only code 700000 backs out of the page. Any other code, or a null tokenRet, falls back
        // to the other-phone bind page.
        if (tokenRet?.code == "700000")
            onBackPressed()
        else
            destroySelfAndStartPhoneBind()
    }

    /**
     * Left empty: unlike the login page, no launch timing is reported here.
     */
    override fun onAuthSuccess() {

    }

    override fun suitOrientation(): Boolean {
        return true
    }


    /**
     * 销毁自己且跳转其他手机号绑定页面
     */
    private fun destroySelfAndStartPhoneBind() {
        // An all-NoOne result is reported for this page before the fallback page is opened.
        ResultNotify.getInstance().pageDestroy(
            this@ALiPhoneBindActivity,
            AccountResultCode(
                AccountManager.me.currentMyFlow,
                CredentialType.NoOne,
                OperateType.NoOne,
                Status.NoOne
            ), false
        )
        jumpToOtherPhoneBind()
    }

    /**
     * 跳转其他手机号绑定页面
     */
    private fun jumpToOtherPhoneBind() {
        // The bizToken is forwarded, so the fallback page keeps the forced-bind context, and the
        // original callback still receives the result.
        AccountManager.me.showOtherPhoneBindActivity(this, accountConfiguration, bizToken, AccountManager.me.originResultCallBack)
    }

    override fun needPageSensor(): Boolean {
        return true
    }

    override fun aLiLogTag() = ":一键绑定页:阿里一键SDK返回结果"

}
