/*
 * Runs the screen where the user binds a phone number to the account by typing the number and a
 * six-digit code. It does a normal bind, or a forced bind when the launching intent carries a
 * bizToken. Tapping the code button checks the number and hands it to a human-verification
 * interaction, which calls back into sendVerification. The send either starts the button countdown
 * or asks for another human check. Typing the sixth code digit posts the bind and finishes the
 * flow through ResultNotify. The selected national code is shared state read by every check and
 * request, and initView must run before any listener fires because it creates the views and
 * humanVerCallback.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.activity.bind

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.ralneza.jaltetro.android.client.feat.account.HumanVerificationInteraction
import cn.ralneza.jaltetro.android.client.feat.account.auth.AuthData
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneAuthInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneBindRequestData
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
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.action.VerifyCodeAction
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.area.NationalCodeActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.base.BaseActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.common.CommonLoadingDialog
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.bind.BindOtherPhoneProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify.ResultNotify
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.AccountConfigurationParseUtils
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.CustomerServiceUtil
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.HumanVerificationInteractionCallBackWrapper
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.forceBind
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.hideSoftKeyBoard
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.showSoftKeyBoard
import cn.ralneza.jaltetro.android.client.feat.account.verification.code.ISendVerificationCode

class BindOtherPhoneActivity : BaseActivity<BindOtherPhoneProvider>(), ISendVerificationCode {
    /**
     * Created once by createHumanCallBack and then reused; sendVerificationCode reports to it
     * directly, so it must already be initialized when a send result arrives.
     */
    private lateinit var humanVerCallback: HumanVerificationInteraction
    /**
     * Built and attached in initListener; it is held in a field so the same watcher instance stays
     * reachable after it is added.
     */
    private var etVerifyCodeTextWeather: TextWatcher? = null
    private lateinit var etVerifyCode: EditText
    private lateinit var btnGetCode: TextView
    private lateinit var btnNavClose: View
    private lateinit var btnContactService: View
    private lateinit var etPhone: EditText
    /**
     * Defaults to "86"; only under this code must the phone be exactly 11 characters, while any
     * other code accepts any non-empty number.
     */
    private var nationalCode: String = "86"
    /**
     * Null or empty means a normal bind; a value switches the title text, sends type 1 instead of
     * 2, and finishes through flowFinishByForceBind.
     */
    private var bizToken: String? = null
    private lateinit var verifyCodeAction: VerifyCodeAction
    private lateinit var tvNationalCodeView: TextView

    private lateinit var bindConfiguration: AccountConfiguration

    override fun getPageName(): String = "SDK-验证码绑定页"

    /**
     * The interaction is built only on the first call; later calls only update its phone, so the
     * same instance is kept. For example, initView passes "" and a later tap passes the typed
     * number.
     */
    private fun createHumanCallBack(context: Context, phone: String): HumanVerificationInteraction {
        if (!::humanVerCallback.isInitialized) {
            humanVerCallback = HumanVerificationInteractionCallBackWrapper.createHumanVerificationInteraction(
                context,
                supportFragmentManager,
                phone,
                this
            )
        }
        // 更新当前手机号
        humanVerCallback.phone = phone
        return humanVerCallback
    }


    override fun needPageSensor(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        // Called first with an empty phone so humanVerCallback exists before any send callback can
        // touch it; a lateinit read before this would throw.
        createHumanCallBack(this, "")
        bizToken = intent?.getStringExtra("bizToken")
        // This configuration later supplies isClose for the close button and finishModel for the
        // forced-bind finish.
        bindConfiguration = AccountConfigurationParseUtils.getAccountConfigurationFromIntent(getPageName(), intent)

        btnNavClose = findViewById(uiProvider.getNavCloseButtonId())
        btnContactService = findViewById(uiProvider.getContactServiceViewId())
        tvNationalCodeView = findViewById(uiProvider.getNationalCodeTextViewId())
        etPhone = findViewById(uiProvider.getPhoneEditTextId())
        etVerifyCode = findViewById(uiProvider.getVerifyCodeEditTextId())
        btnGetCode = findViewById(uiProvider.getVerifyCodeButtonId())
        etPhone.setHint(R.string.account_change_please_input_phone_hint_tips)
        // The title and description pair is chosen only by whether a bizToken arrived.
        if (bizToken.isNullOrEmpty()) {
            findViewById<TextView>(uiProvider.getTitleId())
                .text = getString(R.string.account_bind_phone_title)
            findViewById<TextView>(uiProvider.getDescId())
                .text = getString(R.string.account_bind_phone_desc)
        } else {
            findViewById<TextView>(uiProvider.getTitleId())
                .text = getString(R.string.account_force_bind_phone_title)
            findViewById<TextView>(uiProvider.getDescId())
                .text = getString(R.string.account_force_bind_phone_desc)
        }
        btnNavClose.visibility = if(bindConfiguration.isClose) View.VISIBLE else View.GONE
        // Shows "+86" and sets the phone field's length limit before the user types.
        setNationalCode(nationalCode)
        // VerifyCodeAction gets the code button and phone field; its countdown is started only
        // after a send returns status 1.
        verifyCodeAction = VerifyCodeAction(
            btnGetCode,
            etPhone
        )
        initListener()
        etPhone.showSoftKeyBoard()
    }

    private fun initListener() {
        btnNavClose.setOnSingleClickListener {
            onBackPressed()
        }
        // The UI config decides whether the contact-service view is shown; the click handler is
        // attached either way.
        AccountManager.me.accountUiConfig.customerServiceConfig.showContactCustomerService(btnContactService)
        btnContactService.setOnSingleClickListener {
            // 点击联系客服
            pageSensor?.elementClick("联系客服")
            CustomerServiceUtil.onCustomerServiceClicked()
        }
        btnGetCode.setOnSingleClickListener {
            onGetVerifyCodeClicked()
        }
        // 设置验证码输入框监听
        etVerifyCodeTextWeather = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Reads the field, not s, and fires whenever the length is exactly 6; if the user
                // deletes a digit and types it again, this fires again and posts another bind.
                if (etVerifyCode.text.toString().length == 6) {
                    onCheckVerifyCode()
                }
            }
        }
        etVerifyCode.addTextChangedListener(etVerifyCodeTextWeather)
        tvNationalCodeView.setOnSingleClickListener { onNationalCodeClicked() }
    }

    //检查验证码绑定手机号
    private fun onBindLocalPhoneClicked(info: PhoneAuthInfo) {
        // The dialog is dismissed in both the success and failure callbacks.
        val loadingDialog = CommonLoadingDialog.showLoadingDialog(supportFragmentManager, "绑定中")
        AccountCoreManager.me.startPhoneBind(object : OperationCallBack<String>(this) {

            override fun onOperateSucceed(data: String) {
                AccountLogger.i(":手机号绑定", "手机号绑定结果 $data")
                loadingDialog.dismiss()
                // TextUtils.isEmpty treats both null and "" as a normal bind, matching the
                // isNullOrEmpty checks elsewhere.
                if (TextUtils.isEmpty(bizToken)) {
                    ResultNotify.getInstance().flowFinish(
                        AccountResultCode(
                            AccountManager.me.currentMyFlow,
                            CredentialType.Phone,
                            OperateType.Bind,
                            Status.Success,
                            data
                        )
                    )
                } else {
                    ResultNotify.getInstance().flowFinishByForceBind(
                        data,
                        bindConfiguration.finishModel
                    )
                }
                // Shared human-verification state is cleared only after a successful bind, not
                // after a failure.
                HumanVerificationInteraction.clear()
            }

            override fun onOperateFailed(operationError: OperationError) {
                AccountLogger.e(":手机号绑定", "手机号绑定结果 $operationError")
                loadingDialog.dismiss()
                // forceBindCallback is an empty block here; the trailing block finishes the flow
                // with Status.TokenError only when isTokenError is true, and otherwise finishes
                // nothing.
                operationError.forceBind(
                    this@BindOtherPhoneActivity,
                    bindConfiguration,
                    forceBindCallback = {}
                ) {
                    if (operationError.isTokenError()) {
                        ResultNotify.getInstance().flowFinish(
                            AccountResultCode(
                                AccountManager.me.currentMyFlow,
                                status = Status.TokenError
                            )
                        )
                    }
                }
            }
        }, PhoneBindRequestData.createPhoneBindRequestData(bizToken, info))
    }

    // 校验验证码及手机号
    private fun onCheckVerifyCode() {
        hideSoftKeyBoard()
        val phone = etPhone.text.toString().trim()
        val verifyCode = etVerifyCode.text.toString().trim()
        // Returns silently, with no notice, because this runs from the text watcher. For example,
        // under "86" a 10-digit number stops here, while under "1" any non-empty number goes on.
        // The code itself is not checked again beyond being trimmed.
        if (phone.isEmpty() || (nationalCode == "86" && phone.length != 11)) {
            return
        }
        onBindLocalPhoneClicked(
            PhoneAuthInfo(
                phone,
                nationalCode,
                verifyCode
            )
        )
    }

    // 点击获取验证码
    private fun onGetVerifyCodeClicked() {
        pageSensor?.elementClick("获取验证码")
        val phone = etPhone.text.toString().trim()
        // Same number rule as onCheckVerifyCode, but this path is user-initiated, so it shows an
        // error notice instead of returning silently.
        if (phone.isEmpty() || (nationalCode == "86" && phone.length != 11)) {
            AccountNotice.error("请输入正确的手机号")
            return
        }
        // The wrapper was built with this activity as its ISendVerificationCode, so the actual
        // send comes back through sendVerification with the updated phone.
        val humanVerificationInteraction = createHumanCallBack(this, phone)
        humanVerificationInteraction.showByClick()
    }


    /**
     * data may be null; only its otherParams are forwarded into the request.
     */
    override fun sendVerification(data: AuthData?, phone: String) {
        sendVerificationCode(phone, data)
    }

    //  点击选择区号按钮
    private fun onNationalCodeClicked() {
        // Request code 1 must match the check in onActivityResult.
        NationalCodeActivity.start(this, nationalCode, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on request code 1 with RESULT_OK and a non-null intent; the cast throws if the
        // "data" extra is missing or of another type.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            val nationalCodeInfo = data.getSerializableExtra("data") as NationalCodeInfo
            if ("86" == nationalCodeInfo.nationalCode) {
                setNationalCode(nationalCodeInfo.nationalCode)
            } else {
                setNationalCode(nationalCodeInfo.nationalCode)
            }
        }
    }

    private fun sendVerificationCode(phone: String, data: AuthData?) {
        // A normal bind sends type 2 and a forced bind sends type 1; the bizToken also goes into
        // the request wrapper.
        val type = if (bizToken.isNullOrEmpty()) 2 else 1
        val requestData = PhoneBindRequestData.createPhoneBindRequestData(
            bizToken,
            PhoneVerifyCodeAuthInfo(
                phone, nationalCode, data?.otherParams, type
            )
        )
        val loadingDialog = CommonLoadingDialog.showLoadingDialog(supportFragmentManager, "发送中")
        // The dialog is dismissed in each callback. Status 1 confirms the send and starts the
        // countdown, status 2 reopens human verification with originMap, and any other status only
        // closes the dialog.
        AccountCoreManager.me.requestPhoneVerifyCodeRequireLogin(object : OperationCallBack<VerificationResponse>(this) {
            override fun onOperateFailed(operationError: OperationError) {
                loadingDialog.dismiss()
                humanVerCallback.onVerificationCodeException()
            }

            override fun onOperateSucceed(data: VerificationResponse) {
                loadingDialog.dismiss()
                when (data.status) {
                    1 -> {
                        humanVerCallback.onVerificationCodeSuccess()
                        verifyCodeAction.startCountdown()
                    }

                    2 -> {
                        // 需要人机校验
                        humanVerCallback.showByAppId(data.originMap)
                    }
                }
            }
        }, requestData
        )
    }

    /**
     * number defaults to 20 and no caller passes another value, so the limit is always 20
     * characters. Assigning filters replaces any earlier filters on the phone field.
     */
    @SuppressLint("SetTextI18n")
    private fun setNationalCode(nationalCode: String, number: Int = 20) {
        tvNationalCodeView.text = "+$nationalCode"
        //设置输入框最大长度
        etPhone.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(number))
        this.nationalCode = nationalCode
    }

    /**
     * This provider supplies every view id that initView looks up, so its layout must contain all
     * of them.
     */
    override fun createUIProvider(): BindOtherPhoneProvider {
        return AccountManager.me.accountUiConfig.otherPhoneBindProvider
    }
}
