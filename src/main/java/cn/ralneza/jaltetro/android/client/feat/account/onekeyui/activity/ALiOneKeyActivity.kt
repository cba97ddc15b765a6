/*
 * Abstract base for the one-key phone authorisation page. In onCreate it reads the configuration
 * from the intent, builds a UI adapter from getFunction() and land(), and creates an
 * AliTokenHelper whose PhoneNumberAuthHelper goes to the adapter before a token is requested.
 * mTokenHelper is the shared state: startOtherOneKeyFlow, finish and onDestroy clear it, and
 * onResume builds a new one when it is null and ActivityLifeCycleListener reports a real resume.
 * onOneKeyClick shows a loading dialog hosted in a translucent activity, and a flag handles a
 * dismiss that arrives before that host is up.
 */
package cn.ralneza.jaltetro.android.client.feat.account.onekeyui.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.onekey.utils.AliTokenHelper
import cn.ralneza.jaltetro.android.client.feat.account.onekey.utils.OneKeyFlowManager
import cn.ralneza.jaltetro.android.client.feat.account.onekeyui.R
import cn.ralneza.jaltetro.android.client.feat.account.onekeyui.adapter.IAliUiAdapter
import cn.ralneza.jaltetro.android.client.feat.account.onekeyui.adapter.UiAdapterFactory
import cn.ralneza.jaltetro.android.client.feat.account.onekeyui.provider.AliOneKeyLoginProviderImpl
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.TranslucentActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.base.BaseLoadingActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.common.CommonLoadingDialog
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.manager.ActivityLifeCycleListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login.AliLoginProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.AccountConfigurationParseUtils
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

abstract class ALiOneKeyActivity : BaseLoadingActivity<AliLoginProvider>(),
    AliTokenHelper.OnTokenResultListener, OneKeyFlowManager.PageConnect {


    /**
     * Null before creation and after a reset or destroy; onResume treats null as the signal to
     * build a fresh helper.
     */
    protected var mTokenHelper: AliTokenHelper? = null
    /**
     * Taken from the token helper in initAuthHelper; being lateinit, it can only be read after
     * that has run.
     */
    private lateinit var mPhoneNumberAuthHelper: PhoneNumberAuthHelper

    /**
     * Runtime class name, so each subclass logs under its own name.
     */
    protected val tag: String = this::class.java.simpleName
    protected lateinit var accountConfiguration: AccountConfiguration
    private var mLoadingDialog: CommonLoadingDialog? = null
    /**
     * Set to true by dismissLoadingOnTop and to false by showLoadingOnTop; the translucent
     * activity's callback reads it to finish itself when the dismiss came first.
     */
    private var loadingDialogDismiss = false
    private lateinit var uiAdapter: IAliUiAdapter

    /**
     * 动作类型名称
     */
    open fun getFunction() = "login"

    /**
     * 是否横屏
     */
    open fun land() = if (AccountManager.me.accountUiConfig.screenOrientation == null) {
        // With no configured orientation this follows the current resource configuration;
        // otherwise only the two landscape constants give true, so any other configured value
        // gives false.
        resources.configuration.orientation == ORIENTATION_LANDSCAPE
    } else AccountManager.me.accountUiConfig.screenOrientation == SCREEN_ORIENTATION_LANDSCAPE || AccountManager.me.accountUiConfig.screenOrientation == SCREEN_ORIENTATION_SENSOR_LANDSCAPE


    /**
     * ali 日志标签
     */
    abstract fun aLiLogTag(): String

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun createUIProvider(): AliLoginProvider {
        // A provider set in the UI config takes precedence; otherwise the default implementation
        // is used.
        return AccountManager.me.accountUiConfig.aLiOneKeyLoginProvider ?: AliOneKeyLoginProviderImpl()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        AccountLogger.d(tag, "onCreate")
        // Assigned ahead of super.onCreate, so this lateinit field is already set while base-class
        // creation runs.
        accountConfiguration = AccountConfigurationParseUtils.getAccountConfigurationFromIntent(getPageName(), intent)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_live_activity_ali_login)
        // Must be created before initAuthHelper, which calls uiAdapter.adapter.
        uiAdapter = UiAdapterFactory.createUIAdapter(getFunction(), land())
        uiAdapter.init(this, accountConfiguration)
        uiAdapter.setPageSensor(pageSensor)
        initAuthHelper(AccountCoreManager.me.coreConfig.oneKeyAppId)
        // ARGB opaque white; toInt is needed because the literal is a Long outside Int range.
        window.decorView.setBackgroundColor(0xFFFFFFFF.toInt())
    }

    private fun createALiTokenHelper(key: String): AliTokenHelper {
        return AliTokenHelper(this, key, this, aLiLogTag())
    }

    private fun initAuthHelper(key: String) {
        mTokenHelper = createALiTokenHelper(key)
        // The adapter receives the auth helper before getToken runs, so the auth UI is configured
        // before the token request starts.
        mTokenHelper?.let {
            mPhoneNumberAuthHelper = it.mPhoneNumberAuthHelper
            uiAdapter.adapter(mPhoneNumberAuthHelper)
        }
        mTokenHelper?.getToken(this)
    }

    override fun onResume() {
        AccountLogger.d(
            tag,
            "onResume ${ActivityLifeCycleListener.topActivity?.javaClass?.simpleName}    ${this::class.java.simpleName}   ${
                ActivityLifeCycleListener.realResume(
                    this
                )
            }"
        )
        super.onResume()
        // Runs only after the helper was cleared by startOtherOneKeyFlow or destroyTokenHelper; on
        // the first resume after onCreate the helper already exists, so nothing is rebuilt.
        if (mTokenHelper == null && ActivityLifeCycleListener.realResume(this)) {
            AccountLogger.d(tag, "重新拉取阿里授权页面 ")
            initAuthHelper(AccountCoreManager.me.coreConfig.oneKeyAppId)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002 && resultCode != 1) {
            // 请求 1002 返回的结果码不是 1 时关闭当前页面
            finish()
        }
    }

    override fun onRestart() {
        AccountLogger.d(tag, "onRestart")
        super.onRestart()
    }

    override fun onStart() {
        AccountLogger.d(tag, "onStart")
        super.onStart()
    }

    override fun onPause() {
        AccountLogger.d(tag, "onPause")
        super.onPause()
    }

    override fun onStop() {
        AccountLogger.d(tag, "onStop")
        super.onStop()
    }

    override fun startOtherOneKeyFlow() {
        // 重置登录流程
        mTokenHelper = null
    }

    override fun onDestroy() {
        AccountLogger.d(tag, "onDestroy")
        // The loading host is closed before the helper is destroyed; if finish already ran,
        // destroyTokenHelper finds null and does nothing.
        dismissLoadingOnTop()
        destroyTokenHelper()
        super.onDestroy()
    }

    override fun finish() {
        AccountLogger.d(tag, "finish")
        destroyTokenHelper()
        super.finish()
    }

    fun onOneKeyClick() {
        // Shows the loading overlay only; no token call is made here.
        showLoadingOnTop()
    }

    private fun showLoadingOnTop() {
        // Closes any earlier dialog and its host. That sets the flag to true, so it is reset to
        // false just after.
        dismissLoadingOnTop()
        loadingDialogDismiss = false
        // The callback uses the current top activity as the dialog host. If dismissLoadingOnTop
        // ran in between, the flag is true and that activity is finished instead, and a top
        // activity that is not a FragmentActivity gets nothing.
        TranslucentActivity.startActivity(this) {
            ActivityLifeCycleListener.topActivity?.let { activity ->
                if (activity is FragmentActivity) {
                    if (loadingDialogDismiss) {
                        activity.finish()
                    } else {
                        this.mLoadingDialog = CommonLoadingDialog.showLoadingDialog(activity.supportFragmentManager)
                            ?.apply {
                                showsDialog
                            }
                    }
                }
            }
        }

    }

    fun dismissLoadingOnTop() {
        this.loadingDialogDismiss = true
        // The host is captured before dismiss so that it can still be finished afterwards; with no
        // dialog, only the flag changes.
        val activity: Activity? = this.mLoadingDialog?.activity
        this.mLoadingDialog?.dismiss()
        activity?.finish()
        this.mLoadingDialog = null
    }

    /**
     * 关闭 token helper
     */
    fun destroyTokenHelper() {
        // Nulling the field makes repeated calls, as from finish and then onDestroy, do nothing
        // after the first.
        mTokenHelper?.destroy(this)
        mTokenHelper = null
    }

}
