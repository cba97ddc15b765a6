/*
 * Runs the screen for changing the account's bound phone number. The user picks a national code,
 * requests a verification code, then submits the phone number with a six-digit code. A code
 * request goes through one human-verification interaction object, which is built once and reused.
 * This activity is passed to it as the ISendVerificationCode, and its sendVerification sends the
 * request, then either starts the countdown or asks for human verification, depending on the
 * response status. Confirming calls the core manager's phone change, and the flow result is
 * reported through ResultNotify.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.activity.account

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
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
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account.ChangePhoneProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify.ResultNotify
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.HumanVerificationInteractionCallBackWrapper
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.hideSoftKeyBoard
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.showSoftKeyBoard
import cn.ralneza.jaltetro.android.client.feat.account.verification.code.ISendVerificationCode

/**
 * 更换手机号页面,包括获取验证码,更换手机号,前往选择区号
 */
class ChangePhoneActivity : BaseActivity<ChangePhoneProvider>(), ISendVerificationCode {

    companion object {
        /**
         * Request code for the national-code picker; onActivityResult acts only on results tagged
         * with it.
         */
        private const val REQUEST_NATIONAL_CODE = 1

        /**
         * Opens the screen for a result, so the caller receives RESULT_CANCELED when the user
         * leaves through the close button; requestCode belongs to the caller.
         */
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, ChangePhoneActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /** 默认国际区号  */
    private var nationalCode: String = "86"

    /**
     * These views are looked up by the ids the ui provider gives, and they are bound in initView
     * before any listener uses them.
     */
    private lateinit var btnNavClose: View
    private lateinit var tvNationalCode: TextView
    private lateinit var etPhone: EditText
    private lateinit var etVerifyCode: EditText
    private lateinit var btnGetCode: TextView
    private lateinit var btnConfirm: View

    /**
     * Built on the first createHumanCallBack call and then reused; sendVerificationCode reads it
     * directly, so initView creates it before any code request can happen.
     */
    private lateinit var humanVerCallback: HumanVerificationInteraction
    /**
     * Drives the get-code button countdown and is released in onDestroy.
     */
    private lateinit var verifyCodeAction: VerifyCodeAction

    /**
     * 创建人机验证回调
     */
    private fun createHumanCallBack(context: Context, phone: String): HumanVerificationInteraction {
        // Only the first call builds the wrapper; later calls keep that instance and only
        // overwrite its phone, so the context and fragment manager come from the first call.
        if (!::humanVerCallback.isInitialized) {
            humanVerCallback =
                HumanVerificationInteractionCallBackWrapper.createHumanVerificationInteraction(
                    context,
                    supportFragmentManager, phone, this
                )
        }
        humanVerCallback.phone = phone
        return humanVerCallback
    }


    override fun initView(savedInstanceState: Bundle?) {
        // Called with an empty phone so that humanVerCallback exists before any click;
        // onGetVerifyCodeClicked later sets the real number.
        createHumanCallBack(this, "")
        btnNavClose = findViewById(uiProvider.getNavCloseButtonId())
        tvNationalCode = findViewById(uiProvider.getNationalCodeTextViewId())
        etPhone = findViewById(uiProvider.getPhoneEditTextId())
        etVerifyCode = findViewById(uiProvider.getVerifyCodeEditTextId())
        btnGetCode = findViewById(uiProvider.getVerifyCodeButtonId())
        btnConfirm = findViewById(uiProvider.getConfirmChangeButtonId())
        etPhone.setHint(R.string.account_change_please_input_phone_hint_tips)
        // Shows the default "+86" and sets the default 20-character limit before the user types.
        setNationalCode(nationalCode)
        // Must run after btnGetCode and etPhone are bound, because VerifyCodeAction receives those
        // views.
        verifyCodeAction = VerifyCodeAction(btnGetCode, etPhone)

        initListener()
        etPhone.showSoftKeyBoard()
    }

    private fun initListener() {
        btnNavClose.setOnSingleClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        etVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The length is checked without trimming, so five digits plus a space enable the
                // button, but the click then reports the code error once onConfirmChangeClicked
                // trims the text.
                btnConfirm.isEnabled = etVerifyCode.text.length == 6
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        btnGetCode.setOnSingleClickListener {
            onGetVerifyCodeClicked()
        }
        btnConfirm.setOnSingleClickListener {
            onConfirmChangeClicked()
        }
        tvNationalCode.setOnSingleClickListener {
            onNationalCodeClicked()
        }
    }

    /**
     * 更换手机号按钮点击时触发
     */
    private fun onConfirmChangeClicked() {
        val phoneNumber = etPhone.text.toString().trim()
        val verifyCode = etVerifyCode.text.toString().trim()
        // Only national code 86 requires exactly 11 digits; for other codes any non-empty number
        // within the 20-character filter passes, for example "+1" with "123".
        if (phoneNumber.isEmpty() || ("86" == nationalCode && phoneNumber.length != 11)) {
            AccountNotice.error("请输入正确的手机号")
            return
        }
        if (verifyCode.length != 6) {
            AccountNotice.error("请输入正确的验证码")
            return
        }
        // 更换手机号
        AccountCoreManager.me.startPhoneChange(
            object : OperationCallBack<String>(
                this
            ) {
                override fun onOperateFailed(error: OperationError) {
                    AccountLogger.i(
                        ":手机号更换",
                        "手机号更换结果 $error"
                    )
                    // Only token errors end the flow, with Status.TokenError; any other failure is
                    // just logged and the screen stays open.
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
                    AccountLogger.i(
                        ":手机号更换",
                        "手机号更换结果 $data"
                    )
                    // Reports a Modify operation on the Phone credential, with the string returned
                    // by the change call as its data.
                    ResultNotify.getInstance().flowFinish(
                        AccountResultCode(
                            AccountManager.me.currentMyFlow,
                            CredentialType.Phone, OperateType.Modify,
                            Status.Success,data
                        )
                    )
                    // Runs only on success, after the flow result has been sent.
                    HumanVerificationInteraction.clear()
                }

            },
            PhoneAuthInfo(
                phoneNum = phoneNumber,
                nationalCode = nationalCode,
                verifyCode = verifyCode
            )
        )
    }

    /**
     * 点击获取验证码时触发
     */
    private fun onGetVerifyCodeClicked() {
        // The keyboard is hidden before validation, so it closes even when the number is rejected.
        hideSoftKeyBoard()
        val phoneNumber = etPhone.text.toString().trim()
        if (phoneNumber.isEmpty() || ("86" == nationalCode && phoneNumber.length != 11)) {
            AccountNotice.error("请输入正确的手机号")
            return
        }
        // Passes the validated number to the reused callback and then starts the interaction with
        // showByClick.
        createHumanCallBack(this, phoneNumber).showByClick()
    }

    /**
     * 点击国际区号选择时触发
     */
    private fun onNationalCodeClicked() {
        NationalCodeActivity.start(this, nationalCode, REQUEST_NATIONAL_CODE)
    }

    /**
     * 发送验证码
     */
    private fun sendVerificationCode(phoneNumber: String, authData: AuthData?) {
        // Each callback path of the request dismisses this dialog.
        val loading = CommonLoadingDialog.showLoadingDialog(
            supportFragmentManager,
            "发送中"
        )
        AccountCoreManager.me.requestPhoneVerifyCodeRequireLogin(
            object :
                OperationCallBack<VerificationResponse>(this) {
                override fun onOperateFailed(error: OperationError) {
                    loading.dismiss()
                    // On a failed request the human-verification callback is told, so it can
                    // react; the countdown does not start.
                    humanVerCallback.onVerificationCodeException()
                }

                override fun onOperateSucceed(data: VerificationResponse) {
                    // Status 1 means the code was sent, so the countdown starts and the callback
                    // is notified. Status 2 means human verification is needed, and originMap is
                    // passed to showByAppId. Any other status only closes the loading dialog.
                    when (data.status) {
                        // 发送成功
                        1 -> {
                            verifyCodeAction.startCountdown()
                            humanVerCallback.onVerificationCodeSuccess()
                        }
                        // 需要人机验证
                        2 -> {
                            humanVerCallback.showByAppId(data.originMap)
                        }
                    }
                    loading.dismiss()
                }

            },
            PhoneBindRequestData.createPhoneBindRequestData(
                null,
                PhoneVerifyCodeAuthInfo(
                    phoneNumber,
                    nationalCode,
                    authData?.otherParams,
                    4//更换手机号
                )
            )
        )
    }

    /**
     * Entry point for ISendVerificationCode; it only reorders the arguments for
     * sendVerificationCode.
     */
    override fun sendVerification(data: AuthData?, phone: String) {
        sendVerificationCode(phone, data)
    }

    /**
     * 根据请求码或结果码对相应的返回数据进行数据业务处理
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or a missing intent leaves the current national code unchanged.
        if (requestCode == REQUEST_NATIONAL_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // Expects the picker to return a NationalCodeInfo under the key "data".
            val temp = data.getSerializableExtra("data") as NationalCodeInfo
            // The default maxPhoneLen applies here, so the phone limit stays at 20 for every
            // national code.
            setNationalCode(temp.nationalCode)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setNationalCode(code: String, maxPhoneLen: Int = 20) {
        tvNationalCode.text = "+$code"
        // Replaces every existing filter on etPhone with this single length filter.
        etPhone.filters = arrayOf(InputFilter.LengthFilter(maxPhoneLen))
        nationalCode = code
    }

    /**
     * Page sensing is turned off for this screen, and getPageName returns an empty name.
     */
    override fun needPageSensor(): Boolean {
        return false
    }

    override fun getPageName(): String = ""

    override fun onDestroy() {
        super.onDestroy()
        // Releases the countdown when the screen is destroyed; initView must have run, because
        // verifyCodeAction is lateinit.
        verifyCodeAction.destroy()
    }

    /**
     * Takes the provider from the account UI config; its ids decide which views initView binds.
     */
    override fun createUIProvider(): ChangePhoneProvider =
        AccountManager.me.accountUiConfig.changePhoneProvider
}
