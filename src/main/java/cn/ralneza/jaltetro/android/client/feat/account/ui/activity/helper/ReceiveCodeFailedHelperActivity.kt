/*
 * Shows a help page for users who get no verification code, and offers another way to check only
 * when the server asks for it. initView reads the account configuration from the intent, wires the
 * optional close button and hides the link row. It then calls AccountCoreManager.me.userCheckWay.
 * On success, handleJumpData fills the row with a clickable "click here" text that opens the
 * WeChat check with the same configuration; on failure the row stays hidden. View ids and the link
 * color come from the provider that createUIProvider returns.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.activity.helper

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.ReceiveCodeFailedData
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.base.BaseActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.helper.ReceiveCodeFailedHelperProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.AccountConfigurationParseUtils

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class ReceiveCodeFailedHelperActivity : BaseActivity<ReceiveCodeFailedHelperProvider>() {
    /**
     * handleJumpData compares validWay only with OPERA_TYPE_WECHAT, so any other value,
     * OPERA_TYPE_PHONE included, hides the link row.
     */
    companion object {
        //操作类型为验证码
        const val OPERA_TYPE_PHONE: String = "PHONE"

        //操作类型为微信校验
        const val OPERA_TYPE_WECHAT: String = "WECHAT"
    }

    override fun initView(savedInstanceState: Bundle?) {
        val accountConfiguration: AccountConfiguration = AccountConfigurationParseUtils.getAccountConfigurationFromIntent(getPageName(), intent)
        val uiProvider = uiProvider
        // The close button is looked up as nullable, so a provider layout without it is skipped
        // instead of crashing.
        val closeButton = findViewById<View?>(uiProvider.navCloseButtonId)
        if (closeButton != null) {
            closeButton.setOnSingleClickListener {
                onBackPressed()
            }
        }
        val jumpView = findViewById<TextView>(uiProvider.jumpViewId)
        val jumpViewParent = findViewById<View>(uiProvider.jumpViewParentId)
        // The row is hidden before the request so it appears only after a successful response that
        // names WeChat.
        jumpViewParent.setVisibility(View.GONE)
        AccountCoreManager.me.userCheckWay(object : OperationCallBack<ReceiveCodeFailedData>(this@ReceiveCodeFailedHelperActivity) {
            override fun onOperateSucceed(data: ReceiveCodeFailedData) {
                handleJumpData(uiProvider, data, accountConfiguration, jumpView, jumpViewParent)
            }

            override fun onOperateFailed(error: OperationError) {
                // A failed request keeps the row hidden and logs the error code and message under
                // this page's name.
                jumpViewParent.setVisibility(View.GONE)
                AccountLogger.e(
                    this@ReceiveCodeFailedHelperActivity.getPageName(), "接收不到验证码说明页面 接口错误 :"
                            + error.code + "  " + error.message
                )
            }
        })
    }

    private fun handleJumpData(
        uiProvider: ReceiveCodeFailedHelperProvider,
        data: ReceiveCodeFailedData,
        accountConfiguration: AccountConfiguration,
        jumpView: TextView,
        jumpViewParent: View
    ) {
        val noUseDescText: String = getString(R.string.account_helper_phone_no_use)
        // The literal is on the left of the comparison, so a null validWay falls into the else
        // branch and hides the row.
        if (OPERA_TYPE_WECHAT == data.validWay) {
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                @SensorsDataInstrumented
                override fun onClick(widget: View) {
                    // pageSensor is nullable, so the click event is only recorded when a sensor
                    // exists; needPageSensor below returns true.
                    pageSensor?.elementClick("处理按钮")
                    AccountManager.Companion.me.showWeChatCheckActivity(
                        this@ReceiveCodeFailedHelperActivity, accountConfiguration
                    )
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                }

                // Draws the link in the provider's color with no underline, in place of the
                // default link style.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = (uiProvider.clickTextColor)
                    ds.isUnderlineText = false
                }
            }
            val clickHereText: String = getString(R.string.account_helper_click_here)
            val text1: String = noUseDescText + clickHereText
            // The extra space sits after the span's end, so the last character of the text is not
            // part of the link.
            val s: SpannableString = SpannableString("$text1 ")
            // indexOf returns the first match. For example, a 10-character description and a
            // 4-character link text give a span over 10 to 14. If the link text also appeared
            // inside the description, that earlier match would be used instead.
            val clickIndex: Int = text1.indexOf(clickHereText)
            s.setSpan(
                clickableSpan,
                clickIndex,
                clickIndex + clickHereText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // A transparent highlight stops a colored background from showing while the link is
            // pressed.
            jumpView.highlightColor = Color.TRANSPARENT
            jumpView.text = s
            // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan,
            // so onClick would never run.
            jumpView.movementMethod = LinkMovementMethod.getInstance()
            jumpViewParent.visibility = View.VISIBLE
        } else {
            jumpViewParent.visibility = (View.GONE)
        }
    }

    /**
     * Returning true asks the base class for page tracking, which is what pageSensor in the click
     * handler relies on.
     */
    override fun needPageSensor(): Boolean {
        return true
    }

    override fun getPageName(): String {
        return "SDK-收不到验证码说明页"
    }

    override fun createUIProvider(): ReceiveCodeFailedHelperProvider {
        // The provider comes from the shared UI config, so its ids and color are the ones initView
        // and handleJumpData use.
        return AccountManager.me.accountUiConfig.receiveCodeFailedHelperProvider
    }

    /**
     * Only delegates to the base class, which is expected to call initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
