/*
 * Builds the WeChat login screen: it reads the account configuration from the launching intent,
 * looks up views through the UI provider's id getters, then wires click handlers. Optional buttons
 * stay null when the provider gives no id, so every handler on them is attached with a safe call.
 * The privacy agreement state lives in the checkbox, which the overrides expose and which agreeing
 * in a dialog ticks. When login demands phone binding, the error message is parsed as JSON for a
 * bizToken that is stored and passed to the phone-binding screen.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.login

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.login.BaseLoginActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.renderPrivacyAgreement
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login.WeChatLoginProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify.ResultNotify
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.AccountConfigurationParseUtils
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider.OtherLoginWayDialogProviderImpl
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider.WeChatLoginProviderImpl

import org.json.JSONObject

/**
 * 微信登录页
 */
class WeChatLoginActivity : BaseLoginActivity<WeChatLoginProvider>(){
    /**
     * Assigned at the start of initView; getOrientation and openBackFinish read it, and reading it
     * before initView has run throws.
     */
    override lateinit var accountConfiguration: AccountConfiguration
    private var linearJumpPhoneLogin: View? = null

    //微信登录按钮
    private var btnWechatLogin: View? = null
    private var btnWechatQrLogin: View? = null
    private var btnHwLogin: View? = null
    private var otherPhoneLogin: View? = null
    private lateinit var cbAgree: CompoundButton
    private lateinit var ibClose: View

    private lateinit var tvPrivacyAgreement: TextView

    override fun logTag(): String {
        return ":微信登录页";
    }

    override fun needPageSensor(): Boolean = true

    override fun getPageName(): String {
        return "SDK-微信登录页"
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must run first, because the close-button visibility, privacy rendering and listener
        // setup below all read this configuration.
        accountConfiguration =
            AccountConfigurationParseUtils.getAccountConfigurationFromIntent(getPageName(), intent)
        // Ids from the nullable getters leave their field null when absent, while the checkbox,
        // privacy text and close button use non-null ids and are required.
        with(uiProvider) {
            getWeChatLoginButtonId()?.let {
                btnWechatLogin = findViewById<View>(it)
            }
            getWeChatScanCodeButtonId()?.let {
                btnWechatQrLogin = findViewById<View>(it)
            }
            getHwLoginButtonId()?.let {
                btnHwLogin = findViewById<View>(it)
            }
            cbAgree = findViewById(this.getPrivacyAgreementCheckBoxId())
            tvPrivacyAgreement = findViewById(this.getPrivacyAgreementTextId())
            ibClose = findViewById(this.getNavCloseButtonId())
            getNavJumpLoginButtonId()?.let {
                linearJumpPhoneLogin = findViewById(it)
            }
            otherPhoneLoginButtonId()?.let {
                otherPhoneLogin = findViewById(it)
            }
        }

        // The reported visibility is applied only if the provider supplied a Huawei login button.
        hwLoginEnable { visibility ->
            btnHwLogin?.visibility = visibility
        }

        //设置关闭按钮隐藏显示
        ibClose.visibility =
            if (accountConfiguration.isClose && ResultNotify.getInstance()
                    .canQuiteBySelf(this, accountConfiguration)
            ) View.VISIBLE else View.GONE

        //渲染隐私协议
        accountConfiguration.renderPrivacyAgreement(tvPrivacyAgreement, sensor = pageSensor)

        // Called last so the null checks inside see every view lookup already done.
        initListener()
    }

    override fun getAgreeCompoundButton(): CompoundButton = cbAgree

    override fun hasAgreePrivacyAgreement(): Boolean = cbAgree.isChecked

    override fun onAgreePrivacyAgreementOnDialog() {
        cbAgree.isChecked = true
    }

    override fun onForceBindPhone(error: OperationError) {
        super.onForceBindPhone(error)
        // The JSONObject constructor throws if the message is not valid JSON, while a missing
        // bizToken key gives a default instead of throwing.
        val bizToken = JSONObject(error.message).optString("bizToken")
        // The token is stored before the binding screen opens, and the same value is also passed
        // to it directly.
        UserInfoProviderProtocol.setBizToken(bizToken)
        AccountManager.me.showPhoneBindActivity(this, accountConfiguration, bizToken, AccountManager.me.originResultCallBack)
    }

    private fun initListener() {
        btnWechatLogin?.setOnSingleClickListener {
            onWechatLoginClicked()
        }

        btnWechatQrLogin?.setOnSingleClickListener {
            onWechatScanQrLoginClicked()
        }

        btnHwLogin?.setOnSingleClickListener {
            onHwLoginClicked()
        }

        // The dialog gets the QR-scan and other-phone handlers as callbacks, and a default
        // provider is used when the UI provider supplies none.
        linearJumpPhoneLogin?.setOnSingleClickListener {
            // 打开其他登录方式弹窗
            WechatOtherLoginWayLandDialogFragment.show(
                supportFragmentManager,
                uiProvider.getLandOtherWayLoginProvider() ?: OtherLoginWayDialogProviderImpl(),
                pageSensor,
                this::onWechatScanQrLoginClicked,
                this::onOtherPhoneLoginClicked
            )
        }

        // The exposure event is logged during setup even when no other-phone button was found.
        pageSensor?.elementView("手机登录")
        otherPhoneLogin?.setOnSingleClickListener {
            pageSensor?.elementClick("其他号码登录")
            onOtherPhoneLoginClicked()
        }

        ibClose.setOnSingleClickListener {
            onBackPressed()
        }
    }


    /**
     * Public so it can be handed to the dialog as a method reference; it forwards the original
     * result callback to the one-key login screen.
     */
    fun onOtherPhoneLoginClicked() {
        AccountManager.me.showOneKeyLoginActivity(
            this,
            accountConfiguration,
            AccountManager.me.originResultCallBack
        )
    }

    override fun getOrientation() = accountConfiguration.loginOrientation

    /**
     * Whether back finishes the page follows the configuration's getUserInfo flag.
     */
    override fun openBackFinish(): Boolean {
        return accountConfiguration.getUserInfo
    }

    override fun createUIProvider(): WeChatLoginProvider {
        // A provider set in the global UI config takes precedence over the built-in
        // implementation.
        return AccountManager.me.accountUiConfig.weChatLoginProvider ?: WeChatLoginProviderImpl()
    }
}
