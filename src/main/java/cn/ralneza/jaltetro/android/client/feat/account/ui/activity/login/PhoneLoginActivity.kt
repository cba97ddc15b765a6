/*
 * Runs the phone-number plus SMS-code login screen. initView parses the configuration, binds every
 * view from the UI provider's IDs and wires the listeners. "Get code" checks the number and the
 * agreement, then opens the human verification interaction, which calls back into sendVerification
 * to request the SMS. Typing a full code or ticking the agreement checkbox can start realLogin
 * automatically, and the outcome goes either to ResultNotify or to a bind screen. The nationalCode
 * field is shared by every validation path, and initView must run before any listener or onDestroy
 * touches the lateinit views.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.activity.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView

import cn.ralneza.jaltetro.android.client.feat.account.HumanVerificationInteraction
import cn.ralneza.jaltetro.android.client.feat.account.auth.AuthData
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneAuthInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneVerifyCodeAuthInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.CredentialType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperateType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.Status
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.NationalCodeInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.VerificationResponse
import cn.ralneza.jaltetro.android.client.feat.account.core.notice.AccountNotice
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.action.VerifyCodeAction
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.area.NationalCodeActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.common.CommonLoadingDialog
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.renderPrivacyAgreement
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login.PhoneLoginProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify.ResultNotify
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.AccountConfigurationParseUtils
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.CustomerServiceUtil
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.HumanVerificationInteractionCallBackWrapper
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.hideSoftKeyBoard
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.VisitorModeUtil
import cn.ralneza.jaltetro.android.client.feat.account.verification.code.ISendVerificationCode

import org.json.JSONObject

/**
 * Implements ISendVerificationCode because the human verification wrapper is created with this
 * activity and calls sendVerification once the user passes its check.
 */
class PhoneLoginActivity : BaseLoginActivity<PhoneLoginProvider>(), ISendVerificationCode {

    companion object {
        /**
         * Used both when launching NationalCodeActivity and when matching its reply in
         * onActivityResult, so the two must stay equal.
         */
        private const val REQUEST_NATIONAL_CODE = 1
        /**
         * start and startForResult are identical: both put the configuration under the same extra
         * key and launch for a result with the same request code.
         */
        fun start(context: Activity, configuration: AccountConfiguration) {
            val intent = Intent(context, PhoneLoginActivity::class.java)
            intent.putExtra("EXTRA_LOGIN_CONFIG", configuration)
            context.startActivityForResult(intent, 1212)
        }

        fun startForResult(context: Activity, configuration: AccountConfiguration) {
            val intent = Intent(context, PhoneLoginActivity::class.java)
            intent.putExtra("EXTRA_LOGIN_CONFIG", configuration)
            context.startActivityForResult(intent, 1212)
        }
    }

    private lateinit var btnNavClose: View
    private lateinit var llyTitle: View
    private lateinit var btnGetCode: TextView
    private lateinit var etPhone: EditText
    private lateinit var tvNationalCodeCode: TextView
    private lateinit var etVerifyCode: EditText
    private lateinit var cbAgree: CheckBox
    private lateinit var tvPrivacyAgreement: TextView
    private lateinit var verifyCodeAction: VerifyCodeAction
    private lateinit var btnCustomerService: View
    /**
     * The validation helpers treat the value "86" specially, requiring exactly 11 characters,
     * while any other code only needs a non-empty number.
     */
    private var nationalCode = "86"
    /**
     * Kept in a field so that onDestroy can detach the same watcher instance it attached.
     */
    private lateinit var etVerifyCodeTextWeather: TextWatcher
    private var btnWechatLogin: View?=null
    private var btnWechatQr: View?=null
    private var btnHwLogin: View?=null
    private lateinit var otherLogin: View
    /**
     * Built at most once by createHumanCallBack; later calls only update its phone.
     */
    private lateinit var humanVerCallback: HumanVerificationInteraction
    /**
     * Set when the agreement is accepted through the dialog, so the next checkbox change skips
     * auto-login; every checkbox change resets it.
     */
    private var agreeByDialog = false
    private var btnVisitorMode: View? = null

    override fun getPageName(): String = "SDK-验证码登录页"

    override fun createUIProvider(): PhoneLoginProvider {
        return AccountManager.me.accountUiConfig.phoneLoginProvider
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick with data applies; a cancelled picker leaves the current code
        // unchanged.
        if (requestCode == REQUEST_NATIONAL_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val info = data.getSerializableExtra("data") as NationalCodeInfo
            // Switching codes also reapplies the length filter at its default of 20.
            setNationalCode(info.nationalCode)
        }
    }

    override fun getOrientation(): Int? {

        return accountConfiguration.loginOrientation
    }

    override lateinit var accountConfiguration: AccountConfiguration

    override fun initView(savedInstanceState: Bundle?) {
        // Called first with an empty account so the interaction exists early; getting a code later
        // reuses the same instance with the typed phone.
        createHumanCallBack(this, "")
        // Later members rely on this being set here: the close button rule, privacy rendering,
        // finishModel on success and openBackFinish.
        accountConfiguration = AccountConfigurationParseUtils.getAccountConfigurationFromIntent(getPageName(), intent)
        val uiProvider = uiProvider
        btnNavClose = findViewById(uiProvider.navCloseButtonId)
        btnCustomerService = findViewById(uiProvider.customerServiceButtonId)
        btnVisitorMode = findViewById(uiProvider.visitorModeButtonId)
        tvNationalCodeCode = findViewById(uiProvider.nationalCodeTextViewId)
        etPhone = findViewById(uiProvider.phoneEditTextId)
        etVerifyCode = findViewById(uiProvider.verifyCodeEditTextId)
        btnGetCode = findViewById(uiProvider.verifyCodeButtonId)
        cbAgree = findViewById(uiProvider.privacyAgreementCheckBoxId)
        tvPrivacyAgreement = findViewById(uiProvider.privacyAgreementTextId)
        llyTitle = findViewById(uiProvider.llyTitle)
        // Optional buttons are looked up only when the provider supplies an ID; otherwise they
        // stay null and initListener skips them.
        uiProvider.weChatLoginButtonId?.let {
            btnWechatLogin = findViewById(it)
        }
        uiProvider.weChatScanCodeButtonId?.let {
            btnWechatQr = findViewById(it)
        }
        uiProvider.hwLoginButtonId?.let {
            btnHwLogin = findViewById(it)
        }
        otherLogin = findViewById(uiProvider.otherLogin)
        // The close button appears only if the configuration allows closing and ResultNotify also
        // permits the page to quit by itself.
        btnNavClose.visibility = if (accountConfiguration.isClose && ResultNotify.getInstance().canQuiteBySelf(this, accountConfiguration))  View.VISIBLE else  View.GONE
        if(!AccountCoreManager.me.coreConfig.needWechat){
            otherLogin.visibility = View.GONE

        }else{
            otherLogin.visibility = View.VISIBLE
        }
        // Runs after the needWechat toggle above, so OtherWayLoginUtils can override that
        // visibility, given whether the callback value is 0.
        hwLoginEnable{
            OtherWayLoginUtils.showOtherWayLogin(
                AccountCoreManager.me.coreConfig.needWechat,
                listOf(btnWechatLogin, btnWechatQr),
                it == 0, btnHwLogin,
                otherLogin
            )
        }
        accountConfiguration.renderPrivacyAgreement(
            tvPrivacyAgreement,
            sensor = pageSensor
        )
        // Applies the default code so the "+" label and the length filter are set before any
        // input.
        setNationalCode(nationalCode)
        // Must follow the view binding because the action wraps the code button and phone field;
        // it owns the countdown that sendVerificationCode starts.
        verifyCodeAction = VerifyCodeAction(btnGetCode, etPhone)
        initListener()
    }


    override fun needPageSensor(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Assumes initView completed, since both fields are lateinit.
        verifyCodeAction.destroy()
        etVerifyCode.removeTextChangedListener(etVerifyCodeTextWeather)
    }

    @SuppressLint("SetTextI18n")
    private fun setNationalCode(nationalCode: String, maxLength: Int = 20) {
        tvNationalCodeCode.text = "+" + nationalCode
        etPhone.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        this.nationalCode = nationalCode
    }

    /**
     * Lazily creates the shared interaction the first time, then refreshes its phone on every
     * call, so it always carries the latest typed number.
     */
    private fun createHumanCallBack(context: Context, account: String): HumanVerificationInteraction {
        if (!::humanVerCallback.isInitialized) {
            val supportFragmentManager = supportFragmentManager
            humanVerCallback = HumanVerificationInteractionCallBackWrapper
                .createHumanVerificationInteraction(
                    context, supportFragmentManager,
                    account, this
                )
        }
        humanVerCallback.phone = account
        return humanVerCallback
    }

    private fun initListener() {
        btnNavClose.setOnSingleClickListener { view -> this@PhoneLoginActivity.onBackPressed() }
        btnGetCode.setOnSingleClickListener {
            pageSensor?.elementClick("获取验证码")
            onGetVerifyCodeClicked()
        }

        val config = AccountManager.me.accountUiConfig.customerServiceConfig
        config.showContactCustomerService(btnCustomerService)
        btnCustomerService.setOnSingleClickListener {
            pageSensor?.elementClick("联系客服")
            CustomerServiceUtil.onCustomerServiceClicked()
        }

        btnVisitorMode?.let { view ->
            view.setOnSingleClickListener {
                pageSensor?.elementClick("游客模式")
                VisitorModeUtil.onClicked(CredentialType.Phone)
            }
        }

        // Fires after every edit. Once the phone passes phoneCheck and the trimmed code has six
        // characters, it logs in straight away. For example, code "86", phone of 11 digits and
        // code "123456" triggers realLogin, which is still gated by the agreement.
        etVerifyCodeTextWeather = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val inputPhone: String = etPhone.text.toString().trim()
                val smsCode: String = etVerifyCode.text.toString().trim()
                if (checkIsCommit()) {
                    realLogin(inputPhone, smsCode)
                }
            }
        }
        etVerifyCode.addTextChangedListener(etVerifyCodeTextWeather)
        tvNationalCodeCode.setOnSingleClickListener { onNationalCodeClicked() }

        btnWechatQr?.let {
            it.setOnSingleClickListener {
                onWechatScanQrLoginClicked()
            }
        }
        btnWechatLogin?.let {
            it.setOnSingleClickListener {
                onWechatLoginClicked()
            }
        }
        btnHwLogin?.let {
            it.setOnSingleClickListener {
                onHwLoginClicked()
            }
        }
    }

    /**
     * Silent check with no error messages: a valid phone for the current code plus exactly six
     * code characters.
     */
    private fun checkIsCommit(): Boolean {
        val smsCode: String = etVerifyCode.text.toString().trim()
        return if (phoneCheck() && smsCode.length == 6) {
            true
        } else false
    }

    /**
     * Same rules as checkIsCommit, but reports which field is wrong; only reached from the
     * checkbox path after checkIsCommit already passed.
     */
    private fun onCheckVerifyCode() {
        hideSoftKeyBoard()
        val inputPhone: String = etPhone.text.toString().trim()
        val smsCode: String = etVerifyCode.text.toString().trim()
        
        // && binds tighter than ||, so this rejects an empty number, or a number that is not 11
        // long under "86". Code "852" with phone "1234" passes.
        if (inputPhone.isEmpty() || nationalCode == "86" && inputPhone.length != 11) {
            AccountNotice.error("请输入正确的手机号")
            return
        }
        if (smsCode.length != 6) {
            AccountNotice.error("请输入正确的验证码")
            return
        }
        realLogin(inputPhone, smsCode)
    }

    private fun onGetVerifyCodeClicked() {
        hideSoftKeyBoard()
        val inputPhone: String = etPhone.text.toString().trim()
        if (inputPhone.isEmpty() || nationalCode == "86" && inputPhone.length != 11) {
            AccountNotice.error("请输入正确的手机号")
            return
        }
        // The agreement gate comes first. Only then is the verification UI shown, and it leads
        // back here through sendVerification.
        checkAgreeProtocol { createHumanCallBack(this@PhoneLoginActivity, inputPhone).showByClick(pageSensor) }
    }

    private fun onNationalCodeClicked() { NationalCodeActivity.start(this, nationalCode, REQUEST_NATIONAL_CODE) }

    private fun phoneCheck(): Boolean {
        val inputPhone: String = etPhone.text.toString().trim()
        // With "86", "13800000000" (11 characters) passes and "1380000" fails; with any other code
        // any non-empty input passes.
        return if (nationalCode == "86" && inputPhone.length == 11 || nationalCode != "86" && inputPhone.isNotEmpty()) {
            true
        } else false
    }

    private fun realLogin(inputPhone: String, smsCode: String) {
        // The whole request, including the loading dialog, runs only after the agreement is
        // confirmed.
        checkAgreeProtocol {
            val manager = supportFragmentManager
            val dialog = CommonLoadingDialog.showLoadingDialog(manager, "登录中")
            AccountCoreManager.me.startPhoneLogin(object : OperationCallBack<String>(this) {
                override fun onOperateFailed(error: OperationError) {
                    AccountLogger.i( logTag(), "手机号登录结果 $error")
                    dialog.dismiss()
                    // Only the force-bind-WeChat failure gets handling here; any other error is
                    // logged and the dialog dismissed, leaving the user on the page.
                    if (error.isForceBindWechat()) {
                        AccountManager.me.currentMyCredential = CredentialType.Phone
                        // The error message carries JSON; a missing bizToken becomes an empty
                        // string, which is still stored and passed on.
                        val bizToken = JSONObject(error.message).optString("bizToken", "")
                        UserInfoProviderProtocol.setBizToken(bizToken)
                        AccountManager.me.showWeChatBindActivity(this@PhoneLoginActivity, accountConfiguration, bizToken, AccountManager.me.originResultCallBack)
                    }
                }
                override fun onOperateSucceed(data: String) {
                    AccountLogger.i( logTag(), "手机号登录结果 " + data)
                    dialog.dismiss()
                    // The result pairs the current flow with a phone login success and the
                    // returned data, and finishModel decides how ResultNotify ends the flow.
                    val code: AccountResultCode = AccountResultCode(
                        AccountManager.me.currentMyFlow, CredentialType.Phone, OperateType.Login, Status.Success, data
                    )
                    ResultNotify.getInstance().flowFinishByUserLogin(code, accountConfiguration.finishModel)
                    // Cleared only after success, so a failed attempt keeps the verification state
                    // for a retry.
                    HumanVerificationInteraction.clear()
                }
            }, PhoneAuthInfo(inputPhone, nationalCode, smsCode))
        }
    }

    override fun hasAgreePrivacyAgreement(): Boolean {
        return cbAgree.isChecked
    }

    override fun getAgreeCompoundButton(): CompoundButton {
        return cbAgree
    }

    override fun logTag(): String {
        return ":手机号登录"
    }

    override fun onAgreeCompoundButtonChecked(
        buttonView: CompoundButton, isChecked: Boolean
    ) {
        super.onAgreeCompoundButtonChecked(buttonView, isChecked)
        // Auto-login happens only when the user ticks the box themselves with a complete phone and
        // code; a dialog acceptance sets agreeByDialog and suppresses it once.
        if (isChecked && checkIsCommit() && !agreeByDialog) {
            onCheckVerifyCode()
        }
        // Reset unconditionally, so the suppression applies to exactly one change.
        agreeByDialog = false
    }

    override fun sendVerification(data: AuthData?, phone: String) {

            // The human verification interaction reaches the SMS request through this entry point,
            // passing its result data, which may be null.
            sendVerificationCode(phone, data)

    }

    private fun sendVerificationCode(phone: String, data: AuthData?) {
        val dialog = CommonLoadingDialog.showLoadingDialog(supportFragmentManager, "发送中")
        // The verification data's otherParams go along with the phone and the current national
        // code; null data sends null params.
        val info = PhoneVerifyCodeAuthInfo(
            phone,
            nationalCode,
            data?.otherParams, 1
        )
        AccountCoreManager.me.requestPhoneVerifyCode(object : OperationCallBack<VerificationResponse>(this) {
            override fun onOperateFailed(error: OperationError) {
                dialog.dismiss()
                // A transport or server failure is handed back to the verification UI rather than
                // shown here.
                humanVerCallback.onVerificationCodeException()
            }

            override fun onOperateSucceed(data: VerificationResponse) {
                dialog.dismiss()
                // Status 1 means the code was sent, so the countdown starts. Status 2 reopens
                // verification with the returned map. Any other status only dismisses the dialog.
                when (data.status) {
                    1 -> {
                        humanVerCallback.onVerificationCodeSuccess()
                        verifyCodeAction.startCountdown()
                    }

                    2 -> {
                        humanVerCallback.showByAppId(data.originMap, pageSensor)
                    }
                }
            }
        }, info)
        // Logged after the request is issued, showing the verification fields the info object
        // sends.
        AccountLogger.d("", "sendVerificationCode: temp " + info.humanVerificationToMap())
    }

    override fun onAgreePrivacyAgreementOnDialog() {
        // 弹窗中同意隐私协议后，同步勾选页面上的隐私协议
        cbAgree.isChecked = true
        // 弹窗里点了同意，不需要自动登录了，用户主动点登录按钮即可
        agreeByDialog = true
    }

    override fun openBackFinish(): Boolean {
        // Whether back finishes the page follows the configuration's getUserInfo flag.
        return accountConfiguration.getUserInfo
    }

    override fun onForceBindPhone(error: OperationError) {
        super.onForceBindPhone(error)
        // As with the WeChat case, bizToken is read from the error message's JSON, stored and
        // passed to the phone-bind screen with the original result callback.
        val json = JSONObject(error.message)
        val bizToken = json.optString("bizToken")
        UserInfoProviderProtocol.setBizToken(bizToken)
        AccountManager.me.showPhoneBindActivity(this, accountConfiguration, bizToken, AccountManager.me.originResultCallBack)


    }
}
