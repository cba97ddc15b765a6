/*
 * Runs the screen that unbinds the account's phone number after the user enters a six-digit SMS
 * code. initView reads the configuration from the launching intent, binds views by the ids the UI
 * provider supplies, wires listeners and shows the masked phone. Tapping "get code" opens the
 * shared human-verification interaction, which calls back sendVerification; the request result
 * either starts the countdown or asks for human verification. Unbinding is enabled only at exactly
 * six characters, and success reports the finished flow and clears the interaction.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.activity.unbind

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.ralneza.jaltetro.android.client.feat.account.HumanVerificationInteraction
import cn.ralneza.jaltetro.android.client.feat.account.auth.AuthData
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean.PhoneVerifyCodeAuthInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.CredentialType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperateType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.Status
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.VerificationResponse
import cn.ralneza.jaltetro.android.client.feat.account.core.notice.AccountNotice
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.action.VerifyCodeAction
import cn.ralneza.jaltetro.android.client.feat.account.ui.base.BaseActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.common.CommonLoadingDialog
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.unbind.UnbindPhoneProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify.ResultNotify
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.AccountConfigurationParseUtils
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.HumanVerificationInteractionCallBackWrapper
import cn.ralneza.jaltetro.android.client.feat.account.verification.code.ISendVerificationCode

class PhoneUnbindActivity : BaseActivity<UnbindPhoneProvider>(), ISendVerificationCode {

    /**
     * Bound in initView from the UI provider's ids, so each must exist in that provider's layout.
     */
    private lateinit var btnNavClose: View
    private lateinit var btnUnbind: View
    private lateinit var etVerifyCode: EditText
    private lateinit var btnGetCode: TextView

    private lateinit var tvDesc: TextView
    private lateinit var verifyCodeAction: VerifyCodeAction
    /**
     * Kept in a field so onDestroy can remove the same watcher instance that initListener added.
     */
    private lateinit var etVerifyCodeTextWeather: TextWatcher
    private var receiveCodeFailed: View? = null
    private lateinit var unbindConfiguration: AccountConfiguration
    /**
     * Shared by the get-code click and the send-code callbacks, which report success, failure or
     * the need for verification to it.
     */
    private var humanVerCallback: HumanVerificationInteraction? = null

    /**
     * Creates the interaction once, passing this activity as the ISendVerificationCode target;
     * later calls reuse it and only overwrite its phone. It returns null only when the factory
     * returned null.
     */
    private fun createHumanCallBack(context: Context, phone: String): HumanVerificationInteraction? {
        if (humanVerCallback == null) {
            humanVerCallback = HumanVerificationInteractionCallBackWrapper.createHumanVerificationInteraction(
                context,
                supportFragmentManager,
                phone,
                this
            )
        }
        humanVerCallback?.let {
            it.phone = phone
            return it
        }
        return null
    }

    override fun getPageName(): String {
        return "SDK-解绑手机号页"
    }

    /**
     * The ids read in initView come from this provider, so a custom provider changes which views
     * the screen uses.
     */
    override fun createUIProvider(): UnbindPhoneProvider {
        return AccountManager.me.accountUiConfig.phoneUnbindProvider
    }

    override fun needPageSensor(): Boolean {
        return true
    }

    companion object {
        /**
         * initView reads the configuration back from the same intent through
         * AccountConfigurationParseUtils.
         */
        fun jumpTo(context: Context, configuration: AccountConfiguration) {
            Intent(context, PhoneUnbindActivity::class.java).run {
                putExtra("EXTRA_LOGIN_CONFIG", configuration)
                context.startActivity(this)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Built before any view is bound so the interaction already exists when the get-code
        // button is first clicked.
        createHumanCallBack(this, "")
        unbindConfiguration =
            AccountConfigurationParseUtils.getAccountConfigurationFromIntent(getPageName(),
                intent)
        btnNavClose = findViewById(uiProvider.navCloseButtonId)
        btnUnbind = findViewById(uiProvider.unbindButtonId)
        etVerifyCode = findViewById(uiProvider.verifyCodeEditTextId)
        btnGetCode = findViewById(uiProvider.verifyCodeButtonId)
        tvDesc = findViewById(uiProvider.descTextViewId)

        // Optional view: when the provider's layout lacks it, the click handler is simply not
        // installed.
        receiveCodeFailed = findViewById(uiProvider.receiveCodeFailedViewId)
        receiveCodeFailed?.let {
            it.setOnSingleClickListener {
                pageSensor?.elementClick("收不到验证码")
                AccountManager.me.showReceiveCodeFailedHelper(this, unbindConfiguration)

            }
        }


        // The configuration decides whether the user may close the page from the navigation bar.
        btnNavClose.visibility = if (unbindConfiguration.isClose) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Countdown on btnGetCode starts only after a send request returns status 1.
        verifyCodeAction = VerifyCodeAction(btnGetCode)
        initListener()
        showPhoneInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        verifyCodeAction.destroy()
        etVerifyCode.removeTextChangedListener(etVerifyCodeTextWeather)
    }

    private fun initListener() {
        btnNavClose.setOnSingleClickListener {
            finish()
        }
        btnGetCode.setOnSingleClickListener {
            onGetVerifyCodeClicked()
        }
        btnUnbind.setOnSingleClickListener {
            onUnbindPhone()
        }

        etVerifyCodeTextWeather = object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // Enabled only at exactly six characters, for example "12345" disables and
                // "123456" enables. Until the first edit the button keeps whatever state its
                // layout gives it.
                btnUnbind.isEnabled = !(etVerifyCode.text.length != 6)
            }

        }
        etVerifyCode.addTextChangedListener(etVerifyCodeTextWeather)
    }

    /**
     * 获取页面要显示的手机号信息
     */
    private fun loadPhoneInfo(isShowLoading: Boolean) {
        // Both callbacks dismiss the dialog; on failure the description text is left unchanged.
        val loadingDialog = if (isShowLoading) {
            CommonLoadingDialog.showLoadingDialog(supportFragmentManager, "验证账号")
        } else {
            null
        }

        AccountCoreManager.me.requestPhoneInfo(object : OperationCallBack<PhoneInfo>(this) {
            override fun onOperateFailed(error: OperationError) {
                loadingDialog?.dismiss()
            }

            override fun onOperateSucceed(data: PhoneInfo) {
                loadingDialog?.dismiss()
                // A null masked number is passed on as an empty string.
                showPhoneDesc(data.desensitizedPureMobile ?: "")
            }

        })
    }

    /**
     * Does not request a code itself; the interaction later calls sendVerification, which makes
     * the request.
     */
    private fun onGetVerifyCodeClicked() {
        createHumanCallBack(this, "")?.showByClick()
    }

    private fun onUnbindPhone() {
        val code = etVerifyCode.text.toString()
        // Repeats the six-character check from the watcher and shows an error notice instead of
        // sending a request.
        if (code.length != 6) {
            AccountNotice.error("请输入正确的验证码")
            return
        }
        val loadingDialog = CommonLoadingDialog.showLoadingDialog(supportFragmentManager, "解绑中")
        AccountCoreManager.me.unbindPhone(object : OperationCallBack<String>(this) {
            // Failure only logs and closes the dialog; the user sees no message from this code.
            override fun onOperateFailed(error: OperationError) {
                AccountLogger.i(":手机号解绑", "手机号解绑结果 $error")
                loadingDialog.dismiss()
            }

            override fun onOperateSucceed(data: String) {
                loadingDialog.dismiss()
                AccountLogger.i(":手机号解绑", "手机号解绑结果 $data")
                // Success reports the current flow as a phone unbind with the server's data; this
                // activity does not finish itself here.
                ResultNotify.getInstance().flowFinish(
                    AccountResultCode(
                        AccountManager.me.currentMyFlow, CredentialType.Phone,
                        OperateType.UnBind, Status.Success, data
                    )
                )
                HumanVerificationInteraction.clear()
            }

        }, code)
    }

    /**
     * When data is null the request carries null extra parameters; the phone fields are sent
     * empty.
     */
    private fun sendVerificationCode(data: AuthData?) {
        val loadingDialog = CommonLoadingDialog.showLoadingDialog(supportFragmentManager, "发送中")
        AccountCoreManager.me
            .requestPhoneVerifyCodeByToken(object : OperationCallBack<VerificationResponse>(this) {
                override fun onOperateFailed(error: OperationError) {
                    loadingDialog.dismiss()
                    // Lets the interaction react to the failed send, since no countdown is
                    // started.
                    humanVerCallback?.onVerificationCodeException()
                }

                // The dialog is dismissed before branching, so a status other than 1 or 2 ends
                // with no further action.
                override fun onOperateSucceed(response: VerificationResponse) {
                    loadingDialog.dismiss()
                    // 1: code sent, start countdown; 2: human verification is required first
                    when (response.status) {
                        1 -> {
                            humanVerCallback?.onVerificationCodeSuccess()
                            verifyCodeAction.startCountdown()
                        }
                        2 -> {
                            humanVerCallback?.showByAppId(response.originMap)
                        }
                    }

                }
            }, PhoneVerifyCodeAuthInfo("", "", data?.otherParams, 3))
    }

    /**
     * The masked number fills the placeholder of the unbind description resource.
     */
    private fun showPhoneDesc(phone: String) {
        tvDesc.text = getString(
            cn.ralneza.jaltetro.android.client.feat.account.ui.R.string.account_unbind_phone_desc,
            phone.phoneShadow()
        )
    }

    /**
     * A cached number is shown at once and then refreshed silently; with no cached number the
     * loading dialog is shown while fetching. Either way the request is always made.
     */
    private fun showPhoneInfo() {
        val userInfo = AccountCoreManager.me.getUserPackInfo().userInfo
        val phone = userInfo?.pureMobile
        if (phone != null) {
            showPhoneDesc(phone)
        }
        loadPhoneInfo(phone == null)
    }


    /**
     * Called by the human-verification interaction; the phone argument is ignored and only data is
     * forwarded.
     */
    override fun sendVerification(data: AuthData?, phone: String) {
        sendVerificationCode(data)
    }
}
