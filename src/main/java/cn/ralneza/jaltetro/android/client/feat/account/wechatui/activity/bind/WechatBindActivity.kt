/*
 * Shows a screen that binds a WeChat account in one of two modes, chosen by the optional bizToken
 * extra. An empty or missing token means an ordinary bind, and any non-empty token means a force
 * bind. initView reads the configuration and token, then looks up every view through ids from a
 * BindWechatProvider. It sets the texts for the mode and wires the click listeners. The bind
 * button uses app authorization when WeChat is installed and falls back to the QR scan dialog
 * otherwise. Both paths end in ResultNotify: flowFinish for an ordinary bind,
 * flowFinishByForceBind with the configuration's finishModel for a force bind.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.bind

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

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
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.bind.BindWechatProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify.ResultNotify
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.AccountConfigurationParseUtils
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.CustomerServiceUtil
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.R
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider.BindWechatProviderImpl

/**
 * 微信绑定Activity
 */
class WechatBindActivity : BaseActivity<BindWechatProvider>() {

    /**
     * Both starters use request code 1213. Only startActivityForResult adds the bizToken extra
     * that turns on force-bind mode.
     */
    companion object {
        fun startActivity(
            activity: Activity,
            configuration: AccountConfiguration
        ) {
            val intent = Intent(activity, WechatBindActivity::class.java)
            intent.putExtra("EXTRA_LOGIN_CONFIG", configuration)
            activity.startActivityForResult(intent, 1213)
        }

        fun startActivityForResult(
            activity: Activity,
            configuration: AccountConfiguration,
            bizToken: String
        ) {
            val intent = Intent(activity, WechatBindActivity::class.java)
            intent.putExtra("EXTRA_LOGIN_CONFIG", configuration)
            intent.putExtra("bizToken", bizToken)
            activity.startActivityForResult(intent, 1213)
        }
    }

    private lateinit var btnNavClose: View
    private lateinit var btnContactService: View
    private lateinit var btnBindWechat: View
    private lateinit var btnWechatScan: View

    /**
     * Read once in initView. A null or empty value selects the ordinary bind everywhere below,
     * including in the QR dialog callback.
     */
    private var bizToken:String? = null
    /**
     * Assigned in initView; the force-bind paths read its finishModel when they report a result.
     */
    lateinit var bindConfiguration: AccountConfiguration

    override fun getPageName(): String {
        return "SDK-绑定微信页"
    }

    override fun createUIProvider(): BindWechatProvider {
        // A provider set in AccountManager's UI config takes precedence over
        // BindWechatProviderImpl. The provider supplies every view id used in initView, so its
        // layout must contain all of them.
        return AccountManager.me.accountUiConfig.wechatBindProvider ?: BindWechatProviderImpl()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must be read before the close button's visibility is set below, because that depends on
        // isClose.
        bindConfiguration = AccountConfigurationParseUtils.getAccountConfigurationFromIntent(getPageName(), intent)
        bizToken = intent.getStringExtra("bizToken")
        val provider = uiProvider
        btnNavClose = findViewById(provider.getNavCloseButtonId())
        btnContactService = findViewById(provider.getContactServiceViewId())
        btnBindWechat = findViewById(provider.getBindWechatBtnId())
        btnWechatScan = findViewById(provider.getWeChatScanCodeButtonId())

        btnNavClose.visibility = if (this.bindConfiguration.isClose) View.VISIBLE else View.GONE

        // An empty or missing token gives the ordinary bind texts. Any non-empty token gives the
        // force-bind title, notice and button labels.
        if ( TextUtils.isEmpty(bizToken)){
            findViewById<TextView>(provider.getTitleViewId()).text = getString(R.string.account_bind_wechat_tip)
            findViewById<TextView>(provider.getNoticeViewId()).text = getString(R.string.account_bind_wechat_extra_tip)
            findViewById<TextView>(provider.getTvBindWeChatId()).text = getString(R.string.account_bind_wechat)
            findViewById<TextView>(provider.getTvQrBindWeChatId()).text = getString(R.string.account_bind_wechat_scan_code)
        }else{
            findViewById<TextView>(provider.getTitleViewId()).text = getString(R.string.account_wechat_force_bind_title)
            findViewById<TextView>(provider.getNoticeViewId()).text = getString(R.string.account_wechat_force_bind_extra_tip)
            findViewById<TextView>(provider.getTvBindWeChatId()).text = getString(R.string.account_wechat_force_bind)
            findViewById<TextView>(provider.getTvQrBindWeChatId()).text = getString(R.string.account_wechat_force_scan_bind)
        }

        // Listeners are wired last because they use the lateinit views assigned above.
        initListener()
    }

    override fun needPageSensor(): Boolean {
        return true
    }

    private fun initListener() {
        btnNavClose.setOnSingleClickListener {
            pageSensor?.elementClick("关闭")
            finish()
        }
        // The customer service config decides whether the contact view is shown. The click
        // listener is attached either way.
        AccountManager.me.accountUiConfig.customerServiceConfig.showContactCustomerService(btnContactService)
        btnContactService.setOnSingleClickListener {
            pageSensor?.elementClick("联系客服")
            CustomerServiceUtil.onCustomerServiceClicked()
        }
        btnBindWechat.setOnSingleClickListener {
            pageSensor?.elementClick("绑定")
            onBindWechatClicked()
        }
        btnWechatScan.setOnSingleClickListener {
            pageSensor?.elementClick("扫码绑定")
            showWeChatQrCodeDialog()
        }
    }

    // Falls back to the QR code dialog when WeChat is not installed
    private fun checkWeChatInstall(doAction:()-> Unit){
        // Without WeChat installed, the bind button opens the same QR dialog as the scan button,
        // and doAction never runs.
        if (!AccountCoreManager.me.isWeChatInstalled()) showWeChatQrCodeDialog() else doAction()
    }

    private fun onBindWechatClicked() {
        checkWeChatInstall{
            // Ordinary mode uses the authorize call tied to the logged-in account. Force mode,
            // selected by a token, uses the call that needs no login.
            if (bizToken.isNullOrEmpty()){
                AccountCoreManager.me.startWeChatBindAuthorize(
                    object : OperationCallBack<String>(this) {
                        override fun onOperateFailed(error: OperationError) {
                            error.log(":微信绑定页", "微信绑定结果 $error")
                            // Only a token error ends the flow, reported with Status.TokenError.
                            // Any other failure is just logged and the page stays open.
                            if (error.isTokenError()) {
                                ResultNotify.getInstance().flowFinish(
                                    AccountResultCode(
                                        AccountManager.me.currentMyFlow,
                                        status = Status.TokenError
                                    )
                                )
                            }
                        }

                        override fun onOperateSucceed(data: String) {
                            AccountLogger.i(":微信绑定页", "微信绑定结果 $data")
                            // On success the flow finishes with CredentialType.WeChat,
                            // OperateType.Bind and the returned data string.
                            ResultNotify.getInstance().flowFinish(
                                AccountResultCode(
                                    AccountManager.me.currentMyFlow,
                                    CredentialType.WeChat,
                                    OperateType.Bind,
                                    Status.Success,
                                    data
                                )
                            )
                        }
                    })
            }else{
                AccountCoreManager.me.startWeChatBindAuthorizeWithOutLogin(
                    object : OperationCallBack<String>(this) {
                        // In force mode a failure is only logged: the flow is not finished and the
                        // page stays open.
                        override fun onOperateFailed(error: OperationError) {
                            error.log(":微信绑定页", "微信强制绑定结果 $error")
                        }
                        override fun onOperateSucceed(data: String) {
                            AccountLogger.i(":微信绑定页", "微信强制绑定结果 $data")
                            // Force-bind success is reported with the returned data and the
                            // configuration's finishModel, not through an AccountResultCode.
                            ResultNotify.getInstance().flowFinishByForceBind(data,bindConfiguration.finishModel)
                        }
                    })
            }
        }
    }

    private fun showWeChatQrCodeDialog() {
        // true when there is no token, meaning ordinary mode. The dialog receives the same flag,
        // and the callback below branches on it.
        val isBindLogin = TextUtils.isEmpty(bizToken)
        WechatScanQrBindDialogFragment.showWechatScanQrDialog(supportFragmentManager,isBindLogin){
            // A force bind hands the scanned result to flowFinishByForceBind. An ordinary bind
            // reports CredentialType.WeChatQr, which tells a scanned bind apart from an
            // app-authorized one.
            if(!isBindLogin){
                AccountLogger.i(":微信绑定页", "微信扫码强制绑定结果 $it")
                ResultNotify.getInstance().flowFinishByForceBind(it,bindConfiguration.finishModel)
            }else{
                AccountLogger.i(":微信绑定页", "微信扫码绑定结果 $it")
                ResultNotify.getInstance().flowFinish(
                    AccountResultCode(
                        AccountManager.me.currentMyFlow,
                        CredentialType.WeChatQr,
                        OperateType.Bind,
                        Status.Success,
                        it
                    )
                )
            }
        }
    }

}
