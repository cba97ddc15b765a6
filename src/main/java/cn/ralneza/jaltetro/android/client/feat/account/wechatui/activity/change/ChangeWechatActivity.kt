/*
 * Screen for replacing the linked WeChat account, either through the WeChat app's authorization or
 * by scanning a QR code in a dialog. Callers start it for a result; the close button returns
 * RESULT_CANCELED. Both success paths report through ResultNotify.flowFinish with the Modify
 * operation and the WeChat or WeChatQr credential type. When WeChat is not installed, the auth
 * button falls through to the QR dialog. Failures on the auth path end the flow only when they are
 * token errors.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.change

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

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
import cn.ralneza.jaltetro.android.client.feat.account.ui.base.BaseActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account.ChangeWechatProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify.ResultNotify
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider.ChangeWechatProviderImpl

class ChangeWechatActivity : BaseActivity<ChangeWechatProvider>() {

    private lateinit var btnNavClose: View
    private lateinit var btnWechatAuth: View
    private lateinit var btnWechatScan: View

    companion object {
        /**
         * Started for a result, so the caller gets RESULT_CANCELED from the close button. The
         * success paths here report through ResultNotify, not setResult.
         */
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, ChangeWechatActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun getPageName(): String = ""

    override fun needPageSensor(): Boolean = false

    /**
     * The host's configured provider wins; the default implementation is used only when the config
     * leaves it null.
     */
    override fun createUIProvider(): ChangeWechatProvider {
        return AccountManager.me.accountUiConfig.changeWechatProvider
            ?: ChangeWechatProviderImpl()
    }

    /**
     * The view ids come from the provider chosen in createUIProvider, and listeners are wired
     * right after lookup.
     */
    override fun initView(savedInstanceState: Bundle?) {
        btnNavClose = findViewById(uiProvider.navCloseButtonId)
        btnWechatAuth = findViewById(uiProvider.weChatAuthButtonId)
        btnWechatScan = findViewById(uiProvider.weChatScanCodeButtonId)
        initListener()
    }

    private fun initListener() {
        btnNavClose.setOnSingleClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }
        btnWechatAuth.setOnSingleClickListener {
            onWechatAuthClicked()
        }
        btnWechatScan.setOnSingleClickListener {
            onWechatScanClicked()
        }
    }

    /**
     * 微信换绑
     */
    private fun onWechatAuthClicked() {
        // 未安装微信
        if (!AccountCoreManager.me.isWeChatInstalled()) {
            // Without the app installed, the auth button opens the same QR dialog as the scan
            // button.
            onWechatScanClicked()
            return
        }

        // 微信授权
        AccountCoreManager.me.startWeChatChangeAuthorize(
            object : OperationCallBack<String>(this) {
                // The result string becomes userInfo, tagged as the WeChat credential with a
                // Modify operation.
                override fun onOperateSucceed(data: String) {
                    AccountLogger.i(":微信更换页", "微信更换结果 $data")
                    ResultNotify.getInstance().flowFinish(
                        AccountResultCode(
                            AccountManager.me.currentMyFlow,
                            CredentialType.WeChat,
                            operateType = OperateType.Modify,
                            status = Status.Success,
                            userInfo = data
                        )
                    )
                }

                // Failures other than token errors are only logged, and the page stays open so the
                // user can try again or scan.
                override fun onOperateFailed(error: OperationError) {
                    error.log(":微信更换页", "微信更换结果 $error")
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
        )
    }

    /**
     * 微信换绑
     */
    private fun onWechatScanClicked() {
        // The dialog's result string goes into userInfo, tagged WeChatQr to tell it apart from the
        // app authorization path.
        WechatScanQrChangeDialogFragment.showWechatScanQrDialog(
            supportFragmentManager
        ) {
            AccountLogger.i(":微信更换页", "微信扫码更换结果 $it")
            ResultNotify.getInstance().flowFinish(
                AccountResultCode(
                    AccountManager.me.currentMyFlow,
                    CredentialType.WeChatQr,
                    operateType = OperateType.Modify,
                    status = Status.Success,
                    userInfo = it
                )
            )
        }
    }
}
