/*
 * Hosts a verification page where the user proves WeChat ownership, either by authorizing through
 * the installed WeChat app or by scanning a QR code in a dialog. initView reads the configuration
 * extra. That extra decides whether the top close button shows, and it is passed to the
 * change-phone page once verification returns true. View ids come from uiProvider, and
 * createUIProvider supplies either a configured provider or the default. When WeChat is not
 * installed, the app-authorization button falls back to the same QR dialog that the scan button
 * opens.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.check

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.core.log.log
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.base.BaseActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.helper.CheckWeChatProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.AccountConfigurationParseUtils
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider.CheckWechatProviderImpl

/**
 *微信号鉴权验证页
 *
 */
internal class WechatCheckActivity : BaseActivity<CheckWeChatProvider>() {

    private lateinit var btnBindWechat: View
    /**
     * Set in initView from the intent and forwarded unchanged to showChangePhone on a successful
     * check.
     */
    private lateinit var bindConfiguration: AccountConfiguration
    private lateinit var btnWechatScan: View
    private lateinit var btnNavClose: View


    companion object {
        /**
         * 打开“微信授权验证页”
         *
         * @param activity
         */
        fun startActivity(activity: Activity, configuration: AccountConfiguration) {
            // The configuration travels under "EXTRA_LOGIN_CONFIG", which initView reads back
            // through AccountConfigurationParseUtils.
            val intent = Intent(activity, WechatCheckActivity::class.java)
            intent.putExtra("EXTRA_LOGIN_CONFIG", configuration)
            activity.startActivityForResult(intent, 1213)
        }
    }


    /**
     * The same name is passed to the configuration parser in initView and is used as the page
     * label.
     */
    override fun getPageName(): String {
        return "SDK-微信号授权验证页"
    }

    override fun needPageSensor(): Boolean {
        return true
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must be read before the close-button visibility line below, which depends on isClose.
        bindConfiguration =
            AccountConfigurationParseUtils.getAccountConfigurationFromIntent(getPageName(), intent)
        uiProvider.let {
            btnNavClose = findViewById(it.getNavCloseButtonId())
            btnBindWechat = findViewById(it.getBindWechatBtnId())
            btnWechatScan = findViewById(it.getWeChatScanCodeButtonId())
        }

        //左上角关闭按钮状态
        btnNavClose.visibility = if (bindConfiguration.isClose) View.VISIBLE else View.GONE
        initListener()
    }

    override fun createUIProvider(): CheckWeChatProvider {
        return AccountManager.me.accountUiConfig.wechatCheckProvider
            ?: CheckWechatProviderImpl()
    }


    private fun initListener() {
        //标题栏返回
        btnNavClose.setOnSingleClickListener {
            // pageSensor may be null, in which case the click is not recorded but the action still
            // runs.
            pageSensor?.elementClick("关闭")
            finish()
        }
        //点击您已拥有微信一键绑定
        btnBindWechat.setOnSingleClickListener {
            pageSensor?.elementClick("绑定")
            onCheckWechatClicked()
        }
        //扫码绑定
        btnWechatScan.setOnSingleClickListener {
            pageSensor?.elementClick("扫码绑定")
            showWeChatQrCodeDialog()
        }
    }

    /**
     * 校验微信是否安装方式的方法体
     *
     * @param action 已安装的情况下的方法体
     * */
    private fun checkWeChatInstall(action: () -> Unit) {
        // When WeChat is not installed, the action is skipped and the QR dialog is shown instead,
        // so the user can still verify.
        if (!AccountCoreManager.me.isWeChatInstalled()) {
            showWeChatQrCodeDialog()
        } else {
            action.invoke()
        }
    }

    /**
     * 微信鉴权
     */
    private fun onCheckWechatClicked() {
        checkWeChatInstall {
            AccountCoreManager.me.startWeChatCheckAuthorize(object : OperationCallBack<Boolean>(this) {
                // A false flag is only logged, and the user stays on this page and can try again.
                override fun onOperateSucceed(flag: Boolean) {
                    AccountLogger.i(":微信验证页", "微信验证结果 $flag")
                    if (flag) {
                        AccountManager.me.showChangePhone(this@WechatCheckActivity, bindConfiguration)
                    }
                }

                // Failures are only logged; nothing is shown to the user from this callback.
                override fun onOperateFailed(error: OperationError) {
                    error.log(":微信验证页", "微信验证结果 $error")
                }
            })
        }
    }

    /**
     * 微信扫码验证
     */
    private fun showWeChatQrCodeDialog() {
        // The dialog is added through this activity's support fragment manager, so the activity
        // hosts it.
        WechatScanQrCheckDialogFragment.showWechatScanQrDialog(supportFragmentManager) { flag ->
            AccountLogger.i(":微信验证页", "微信扫码验证结果 $flag")
            // Only a true result opens the change-phone page, as in the app authorization path.
            if (flag) {
                AccountManager.me.showChangePhone(this@WechatCheckActivity, bindConfiguration)
            }
        }
    }
}
