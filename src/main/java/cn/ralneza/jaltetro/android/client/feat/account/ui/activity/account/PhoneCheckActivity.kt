/*
 * Verifies the signed-in user's phone with an SMS code before one of four follow-up actions,
 * chosen by an int extra: change phone, change WeChat, unbind WeChat or unbind Hw. initView reads
 * the type and configuration, binds views by the provider's ids and shows the masked phone number.
 * The get-code tap goes through the shared humanVerCallback, which receives this activity as its
 * ISendVerificationCode, and sendVerification then requests the code. Typing a sixth character
 * calls verifyPhone. On success the code dispatches by type and usually finishes; for Hw unbind it
 * finishes only after a second request succeeds.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.activity.account

import android.app.Activity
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
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.account.PhoneCheckProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify.ResultNotify
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.AccountConfigurationParseUtils
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.HumanVerificationInteractionCallBackWrapper
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.showSoftKeyBoard
import cn.ralneza.jaltetro.android.client.feat.account.verification.code.ISendVerificationCode

import java.util.ArrayList

/**
 * 更换手机号、更换或解绑微信、解绑华为前的手机号验证页面
 */
class PhoneCheckActivity : BaseActivity<PhoneCheckProvider>(), ISendVerificationCode {

    /**
     * Type values stored in the EXTRA_CHANGE_TYPE extra and matched in startCheckPhone's dispatch.
     */
    companion object {
        const val TYPE_CHANGE_PHONE = 1
        const val TYPE_CHANGE_WECHAT = 2
        const val TYPE_UNBIND_WECHAT = 3
        const val TYPE_UNBIND_HW = 4

        private const val EXTRA_CHANGE_TYPE = "EXTRA_CHANGE_TYPE"

        private const val MY_REQUEST_CODE = 1

        /**
         * The check lets only 1 to 4 through. For 5: 5 != 1, wechatCheck(5) is true and 5 != 4, so
         * it throws. For 2 or 3, wechatCheck is false. For 4, the inner test is false. The default
         * configuration has an empty string and an empty list.
         */
        fun start(
            context: Context,
            changeType: Int,
            configuration: AccountConfiguration = AccountConfiguration("", ArrayList())
        ) {
            if (changeType != TYPE_CHANGE_PHONE && wechatCheck(changeType)) {
                if (changeType != TYPE_UNBIND_HW) {
                    throw IllegalArgumentException("Parameter input error")
                }
            }
            val intent = Intent(context, PhoneCheckActivity::class.java)
            intent.putExtra(EXTRA_CHANGE_TYPE, changeType)
            // Uses a literal key. AccountConfiguration must match one of Intent.putExtra's
            // overloads for this line to compile.
            intent.putExtra("EXTRA_LOGIN_CONFIG", configuration)
            context.startActivity(intent)
        }

        // 非微信相关类型时返回 true
        private fun wechatCheck(changeType: Int): Boolean {
            // Returns false only for the two WeChat types, so start skips the inner check for
            // them.
            return changeType != TYPE_CHANGE_WECHAT && changeType != TYPE_UNBIND_WECHAT
        }
    }

    /**
     * Also passed as the page name when the configuration is parsed from the intent in initView.
     */
    override fun getPageName(): String {
        return "SDK-手机号验证页"
    }

    private lateinit var btnNavBlack: View
    private lateinit var tvPromptCopy: TextView
    private lateinit var etVerifyCode: EditText
    private lateinit var btnGetCode: TextView
    private var receiveCodeFailed: View? = null
    private lateinit var verifyCodeAction: VerifyCodeAction
    private lateinit var verifyCodeTextWatcher: TextWatcher

    private var type: Int = TYPE_CHANGE_PHONE
    private var humanVerCallback: HumanVerificationInteraction? = null
    private lateinit var accountConfiguration: AccountConfiguration

    /**
     * The interaction is created once and reused. Only its phone is overwritten on each call, so
     * the !! never sees null after the assignment above.
     */
    private fun createHumanCallBack(context: Context, phone: String): HumanVerificationInteraction {
        if (humanVerCallback == null) {
            humanVerCallback = HumanVerificationInteractionCallBackWrapper.createHumanVerificationInteraction(
                context, supportFragmentManager, phone, this
            )
        }
        humanVerCallback?.phone = phone
        return humanVerCallback!!
    }

    /**
     * Unbind types map to 3 and change types to 4. The result is the last argument of
     * PhoneVerifyCodeAuthInfo in sendVerificationCode.
     */
    private fun getOperationType(): Int {
        return when (type) {
            TYPE_UNBIND_WECHAT, TYPE_UNBIND_HW -> 3
            else -> 4
        }
    }

    override fun createUIProvider(): PhoneCheckProvider {
        return AccountManager.me.accountUiConfig.phoneCheckProvider
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 初始化 HumanVerificationInteraction
        createHumanCallBack(this, "")
        // Falls back to TYPE_CHANGE_PHONE when the extra is absent.
        type = intent.getIntExtra(EXTRA_CHANGE_TYPE, TYPE_CHANGE_PHONE)
        accountConfiguration = AccountConfigurationParseUtils.getAccountConfigurationFromIntent(getPageName(), intent)
        btnNavBlack = findViewById(uiProvider.navCloseButtonId)
        tvPromptCopy = findViewById(uiProvider.promptCopyTextViewId)
        etVerifyCode = findViewById(uiProvider.verifyCodeEditTextId)
        btnGetCode = findViewById(uiProvider.verifyCodeButtonId)
        receiveCodeFailed = findViewById(uiProvider.receiveCodeFailedViewId)
        receiveCodeFailed?.setOnSingleClickListener {
            // pageSensor is nullable; needPageSensor returning true is what enables it.
            pageSensor?.elementClick("收不到验证码")
            AccountManager.me.showReceiveCodeFailedHelper(this, accountConfiguration)
        }
        val userInfoPack = AccountCoreManager.me.getUserPackInfo().userInfo
        // 当前用户信息中已有手机号
        val phone: String = userInfoPack?.pureMobile ?: ""
        // With no cached phone, the info is fetched behind a loading dialog. With a cached phone,
        // it is shown at once and still fetched silently, so the masked value from the server
        // replaces it when it arrives.
        if (phone.isEmpty()) {
            loadPhoneInfo(true)
        } else {
            loadPhoneInfo(false)
            showPhoneDesc(phone)
        }
        // Wraps the get-code button so sendVerificationCode can start its countdown; onDestroy
        // releases it.
        verifyCodeAction = VerifyCodeAction(btnGetCode)
        initListener()
    }

    private fun initListener() {
        btnNavBlack.setOnSingleClickListener {
            // Closing reports RESULT_OK to any caller that started this page for a result.
            setResult(Activity.RESULT_OK)
            finish()
        }
        btnGetCode.setOnSingleClickListener {
            onGetVerifyCodeClicked()
        }
        verifyCodeTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Auto-submits when the text is exactly 6 characters, whether it was typed or
                // pasted. Deleting down to 5 and retyping the sixth submits again.
                if (etVerifyCode.text.length == 6) {
                    startCheckPhone()
                }
            }
        }
        etVerifyCode.addTextChangedListener(verifyCodeTextWatcher)
    }

    // 手机号信息获取
    private fun loadPhoneInfo(showLoading: Boolean) {
        // loading stays null in the silent case, so the safe-call dismisses below are no-ops.
        val loading = if (showLoading) CommonLoadingDialog.showLoadingDialog(
            supportFragmentManager,
            "验证账号"
        ) else null
        AccountCoreManager.me.requestPhoneInfo(object : OperationCallBack<PhoneInfo>(this) {
            override fun onOperateSucceed(data: PhoneInfo) {
                loading?.dismiss()
                // A null masked mobile gives the prompt an empty placeholder. On failure the
                // prompt keeps whatever was shown before.
                showPhoneDesc(data.desensitizedPureMobile ?: "")
            }

            override fun onOperateFailed(error: OperationError) {
                loading?.dismiss()
            }
        })
    }

    // 获取验证码
    private fun onGetVerifyCodeClicked() {
        // Always passes an empty phone, because the code is requested for the current account's
        // token rather than for a typed number.
        createHumanCallBack(this, "").showByClick()
    }

    /**
     * The phone argument is ignored; only authData's otherParams reach the request.
     */
    override fun sendVerification(data: AuthData?, phone: String) {
        sendVerificationCode(data)
    }

    // 实际发送验证码
    private fun sendVerificationCode(authData: AuthData?) {
        val loading = CommonLoadingDialog.showLoadingDialog(
            supportFragmentManager,
            "发送中"
        )
        // Both empty strings and the operation type from getOperationType go to the token-based
        // request.
        AccountCoreManager.me.requestPhoneVerifyCodeByToken(object :
            OperationCallBack<VerificationResponse>(this) {
            override fun onOperateSucceed(data: VerificationResponse) {
                // Status 1 notifies the interaction, starts the countdown and raises the keyboard.
                // Status 2 asks for another human verification with the raw response map. Any
                // other status just dismisses the dialog.
                if (data.status == 1) {
                    this@PhoneCheckActivity.humanVerCallback?.onVerificationCodeSuccess()
                    verifyCodeAction.startCountdown()
                    etVerifyCode.showSoftKeyBoard()
                } else if (data.status == 2) {
                    this@PhoneCheckActivity.humanVerCallback?.showByAppId(data.originMap)
                }
                loading.dismiss()
            }

            override fun onOperateFailed(error: OperationError) {
                loading.dismiss()
                // On transport failure the interaction is told, so it can reset. No countdown
                // starts, so the user can tap again.
                this@PhoneCheckActivity.humanVerCallback?.onVerificationCodeException()
            }
        }, PhoneVerifyCodeAuthInfo("", "", authData?.otherParams, getOperationType()))
    }

    // 展示手机号提示文案
    private fun showPhoneDesc(phoneDesc: String) {
        tvPromptCopy.text = getString(
            cn.ralneza.jaltetro.android.client.feat.account.ui.R.string.account_login_phone_check_prompt_copy,
            phoneDesc
        )
    }

    private fun startCheckPhone() {
        // 获取最新输入 并校验
        val code = etVerifyCode.text.toString()
        // Repeats the watcher's length check for any other caller.
        if (code.length != 6) {
            AccountNotice.error("请输入正确的验证码")
            return
        }
        val loading = CommonLoadingDialog.showLoadingDialog(
            supportFragmentManager,
            "验证中"
        )
        AccountCoreManager.me.verifyPhone(object : OperationCallBack<Boolean>(this) {
            override fun onOperateSucceed(data: Boolean) {
                // The Boolean is only logged; the dispatch below runs on every onOperateSucceed.
                AccountLogger.i(":手机号验证", "手机号验证结果 $data")
                when (type) {
                    TYPE_CHANGE_PHONE -> {
                        // 1218 and 1217 are the request codes handed to the next screens.
                        ChangePhoneActivity.start(this@PhoneCheckActivity, 1218)
                    }

                    TYPE_CHANGE_WECHAT -> {
                        AccountManager.me.changeWechat(
                            this@PhoneCheckActivity,
                            this@PhoneCheckActivity.accountConfiguration,
                            1217
                        )
                    }

                    TYPE_UNBIND_WECHAT -> {
                        AccountManager.me.unBindWechat(this@PhoneCheckActivity, accountConfiguration)
                    }

                    TYPE_UNBIND_HW -> {
                        unbindHw()
                    }

                    else -> {
                        // Reached only when the extra holds a value that start would have
                        // rejected.
                        throw IllegalArgumentException("Parameter input error")
                    }
                }
                // Runs after every successful check, whatever the type.
                HumanVerificationInteraction.clear()
                // For Hw unbind, this dismisses the "验证中" dialog after unbindHw has already shown
                // its own "解绑中" dialog, so the two briefly overlap.
                loading.dismiss()
                // Hw unbind keeps the page open: unbindHw finishes it on success, and on failure
                // it stays for a retry.
                if (type != TYPE_UNBIND_HW) {
                    this@PhoneCheckActivity.finish()
                }
            }

            override fun onOperateFailed(error: OperationError) {
                // The entered code stays in the field. Editing it back to 6 characters resubmits.
                loading.dismiss()
                AccountLogger.i(":手机号验证", "手机号验证结果 $error")
            }
        }, code)
    }

    override fun onDestroy() {
        super.onDestroy()
        verifyCodeAction.destroy()
        // Detaches the watcher so a late text change cannot start a request on a destroyed page.
        etVerifyCode.removeTextChangedListener(verifyCodeTextWatcher)
    }

    // 如果是华为解绑 这里处理
    private fun unbindHw() {
        val loading = CommonLoadingDialog.showLoadingDialog(
            supportFragmentManager,
            "解绑中"
        )
        AccountCoreManager.me.unbindHw(object : OperationCallBack<String>(this) {
            override fun onOperateSucceed(data: String) {
                AccountLogger.i(":华为解绑页", "解绑华为结果 $data")
                loading.dismiss()
                // Reports the successful Hw unbind for the current flow, with the server's string
                // as the payload, before finishing.
                ResultNotify.getInstance().flowFinish(
                    AccountResultCode(
                        AccountManager.me.currentMyFlow,
                        CredentialType.Hw,
                        OperateType.UnBind,
                        Status.Success,
                        data
                    )
                )
                finish()
            }

            override fun onOperateFailed(error: OperationError) {
                // Failure is logged at error level and the page stays open. The phone check itself
                // has already succeeded.
                AccountLogger.e(":华为解绑页", "解绑华为结果 $error")
                loading.dismiss()
            }
        })
    }

    override fun needPageSensor(): Boolean {
        return true
    }

}
