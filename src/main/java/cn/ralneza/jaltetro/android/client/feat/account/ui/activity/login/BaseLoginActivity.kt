/*
 * Base class for login screens: it gates the Huawei, WeChat app and WeChat QR login entry points
 * behind the privacy agreement and reports the results. Each entry point optionally records a
 * click event, then runs its work inside checkAgreeProtocol. Successful WeChat logins end the
 * account flow through ResultNotify, tagged with the current flow and credential type.
 * Force-bind-phone failures go to the onForceBindPhone hook. The agreement checkbox listener is
 * attached in onCreate and again after every configuration change.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.activity.login

import android.content.res.Configuration
import android.os.Bundle
import android.widget.CompoundButton
import androidx.lifecycle.lifecycleScope
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.CredentialType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperateType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.Status
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.core.log.log
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.base.BasePrivacyActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.throttleFirst
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.hw.HwLoginHelper
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.UIProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify.ResultNotify
import kotlinx.coroutines.launch

/**
 * Subclasses supply the agreement checkbox, the log tag and the optional configuration that the
 * login entry points use.
 */
abstract class BaseLoginActivity<UI : UIProvider> : BasePrivacyActivity<UI>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAgreeButtonCheckChangeListener()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Attaches the listener to whatever button getAgreeCompoundButton returns now, so a button
        // recreated for the new configuration also gets it.
        setAgreeButtonCheckChangeListener()
    }

    private fun setAgreeButtonCheckChangeListener() {
        // Each check change launches a coroutine in lifecycleScope, so pending work is cancelled
        // when the activity is destroyed; throttleFirst runs before the hook is called.
        getAgreeCompoundButton().setOnCheckedChangeListener { buttonView, isChecked ->
            lifecycleScope.launch {
                buttonView.throttleFirst()
                onAgreeCompoundButtonChecked(buttonView, isChecked)
            }
        }
    }

    /**
     * May be null; every navigation below substitutes an empty configuration, and the finish calls
     * then pass a null finishModel.
     */
    abstract val accountConfiguration: AccountConfiguration?

    abstract fun getAgreeCompoundButton(): CompoundButton


    protected fun hwLoginEnable(callback: (Int) -> Unit){
        // Only delegates to HwLoginHelper; what the Int given to the callback means is decided
        // there.
        HwLoginHelper.hwLoginEnable(this,callback)
    }

    /**
     * Used as the tag for every log call in this class, including error.log.
     */
    abstract fun logTag(): String

    /**
     * Only checking the box is reported; unchecking sends nothing. Overrides should call super to
     * keep that report.
     */
    open fun onAgreeCompoundButtonChecked(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            pageSensor?.elementClick("勾选协议")
        }
    }

    /**
     * 强绑定
     */
    open fun onForceBindPhone(error: OperationError) {

    }

    /**
     * Pass reportClick = false to skip the click event when the call is not a direct user tap.
     */
    fun onHwLoginClicked(reportClick: Boolean = true) {
        if (reportClick) {
            pageSensor?.elementClick("华为登录")
        }
        checkAgreeProtocol {
            AccountCoreManager.me.checkHwEnv(
                this,
                object : OperationCallBack<String>(this) {
                    // If the Huawei environment check fails, the user is sent to the regular login
                    // screen instead.
                    override fun onOperateFailed(error: OperationError) {
                        AccountLogger.e(logTag(), "华为登录唤起失败:$error")
                        AccountManager.me.showLoginActivity(this@BaseLoginActivity,accountConfiguration?:  AccountConfiguration("", arrayListOf()))
                    }

                    // Only a passing environment check opens the Huawei login screen; the returned
                    // data is not used.
                    override fun onOperateSucceed(data: String) {
                        AccountManager.me.showHwLoginActivity(
                            this@BaseLoginActivity,
                            accountConfiguration
                                ?: AccountConfiguration("", arrayListOf())
                        )
                    }
                })

        }
    }

    /**
     * Login is split into WeChat app authorization, or the QR flow when the app is missing.
     */
    protected fun onWechatLoginClicked(reportClick: Boolean = true) {
        if (reportClick) {
            pageSensor?.elementClick("微信登录")
        }
        checkAgreeProtocol {
            if (!AccountCoreManager.me.isWeChatInstalled()) {
                // Uses the default reportClick = true, so this fallback also records the QR click
                // and runs checkAgreeProtocol a second time.
                onWechatScanQrLoginClicked()
                return@checkAgreeProtocol
            }
            AccountCoreManager.me.startWeChatAuthorize(object : OperationCallBack<String>(this@BaseLoginActivity) {
                override fun onOperateFailed(error: OperationError) {
                    error.log(logTag(), "微信登录结果 $error")
                    // The credential is recorded only for force-bind errors; any other failure is
                    // just logged.
                    if (error.isForceBindPhone()) {
                        AccountManager.me.currentMyCredential = CredentialType.WeChat
                        // 强绑
                        onForceBindPhone(error)
                    }
                }

                override fun onOperateSucceed(data: String) {
                    AccountLogger.i(logTag(), "微信登录结果 $data")
                    // The returned data becomes the payload of a Success/Login result for the
                    // current flow with credential WeChat.
                    ResultNotify.getInstance().flowFinishByUserLogin(
                        AccountResultCode(
                            AccountManager.me.currentMyFlow,
                            CredentialType.WeChat,
                            OperateType.Login,
                            Status.Success,
                            data
                        ),
                        accountConfiguration?.finishModel
                    )
                }
            })
        }
    }

    /**
     * The QR dialog receives the page sensor, and its two callbacks handle success and failure.
     */
    fun onWechatScanQrLoginClicked(reportClick: Boolean = true) {
        if (reportClick) {
            pageSensor?.elementClick("扫码登录")
        }
        checkAgreeProtocol {
            AccountManager.me.showWechatScanQrLoginDialog(
                supportFragmentManager,
                pageSensor,
                {
                    AccountLogger.i(logTag(), "微信扫码登录结果 $it")
                    ResultNotify.getInstance().flowFinishByUserLogin(
                        AccountResultCode(
                            AccountManager.me.currentMyFlow,
                            CredentialType.WeChatQr,
                            OperateType.Login,
                            Status.Success,
                            it
                        ),
                        accountConfiguration?.finishModel
                    )
                },
                { error ->
                    AccountManager.me.currentMyCredential = CredentialType.WeChatQr
                    // Unlike the app path, the WeChatQr credential has already been set for every
                    // error before this check.
                    if (error.isForceBindPhone()) {
                        onForceBindPhone(error)
                    }
                })
        }
    }
}
