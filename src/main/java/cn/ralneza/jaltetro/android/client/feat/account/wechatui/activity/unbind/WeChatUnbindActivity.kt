/*
 * Runs the WeChat unbind page, which reads an AccountConfiguration from its launch intent, binds
 * views through the IDs given by an UnbindWeChatProvider, shows the current user's nickname, and
 * starts the unbind request when the unbind button is clicked. A loading dialog covers the request
 * until the callback returns. On success the result goes to ResultNotify as an unbind flow result;
 * on failure the error is only logged.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.unbind

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.CredentialType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperateType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.Status
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.base.BaseActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.common.CommonLoadingDialog
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.unbind.UnbindWeChatProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify.ResultNotify
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.AccountConfigurationParseUtils
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider.UnbindWeChatProviderImpl

/**
 * 微信解绑
 */
class WeChatUnbindActivity : BaseActivity<UnbindWeChatProvider>() {

    companion object {
        /**
         * Takes an Activity rather than any Context because startActivityForResult exists only on
         * Activity; the configuration must be Parcelable or Serializable for putExtra to accept
         * it.
         */
        fun jumpTo(context: Activity, configuration: AccountConfiguration) {
            val intent = Intent(context, WeChatUnbindActivity::class.java)
            intent.putExtra("EXTRA_LOGIN_CONFIG", configuration)
            // The fixed request code 1215 is what the caller's onActivityResult receives for this
            // page.
            context.startActivityForResult(intent, 1215)
        }
    }

    private lateinit var unbindConfiguration: AccountConfiguration
    private lateinit var btnNavClose: View
    private lateinit var btnUnbind: View
    private lateinit var wechatName: TextView

    /**
     * Uses the provider set in the host's account UI config, and falls back to the built-in
     * UnbindWeChatProviderImpl layout IDs when none is set.
     */
    override fun createUIProvider(): UnbindWeChatProvider {
        return AccountManager.me.accountUiConfig.weChatUnbindProvider ?: UnbindWeChatProviderImpl()
    }

    override fun getPageName(): String {
        return ""
    }

    override fun needPageSensor(): Boolean {
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The configuration must be parsed first because the close button's visibility below reads
        // isClose from it.
        unbindConfiguration = AccountConfigurationParseUtils.getAccountConfigurationFromIntent(getPageName(), intent)

        //绑定View
        btnNavClose = findViewById(uiProvider.getNavCloseButtonId())
        // Each lookup uses an ID from the provider, so a custom provider's layout must contain
        // views with those IDs, or findViewById returns null and assigning it to these non-null
        // fields fails.
        btnUnbind = findViewById(uiProvider.getUnbindButtonId())
        wechatName = findViewById(uiProvider.getWeChatNameTextViewId())

        //设置初始值
        btnNavClose.visibility = if (unbindConfiguration.isClose) View.VISIBLE else View.GONE

        // Runs only after all lateinit views are assigned; calling either method earlier would
        // throw UninitializedPropertyAccessException.
        initListener()
        showWeChatName()
    }

    private fun initListener() {
        // Single-click listeners are used so a quick double tap does not close the page twice or
        // start two unbind requests.
        btnNavClose.setOnSingleClickListener {
            finish()
        }

        btnUnbind.setOnSingleClickListener {
            unbindWeChat()
        }
    }

    private fun showWeChatName() {
        // If userInfo or its nickName is null, the TextView keeps whatever text the layout gives
        // it.
        val userInfo = AccountCoreManager.me.getUserPackInfo().userInfo
        if (userInfo != null) {
            userInfo.nickName?.let {
                wechatName.text = it
            }
        }
    }

    private fun unbindWeChat() {
        // The dialog is shown before the request starts, so both callback paths must dismiss it or
        // it stays on screen.
        val loading =
            CommonLoadingDialog.showLoadingDialog(manager = supportFragmentManager, tip = "解绑中")
        AccountCoreManager.me.unbindWeChat(object : OperationCallBack<String>(this@WeChatUnbindActivity) {
            override fun onOperateSucceed(data: String) {
                AccountLogger.i(":微信解绑页", "解绑微信结果 $data")
                loading.dismiss()
                // Success is reported as a finished flow for the current flow, with WeChat
                // credential, UnBind operation and Success status; the callback's result string is
                // passed as userInfo.
                ResultNotify.getInstance().flowFinish(
                    AccountResultCode(
                        flow = AccountManager.me.currentMyFlow,
                        credentialType = CredentialType.WeChat,
                        operateType = OperateType.UnBind,
                        status = Status.Success,
                        userInfo = data
                    )
                )

            }

            // Failure reports nothing to ResultNotify and does not finish the page, so the user
            // stays here and can tap unbind again.
            override fun onOperateFailed(error: OperationError) {
                AccountLogger.i(":微信解绑页", "解绑微信结果 $error")
                loading.dismiss()
            }

        })
    }
}
