/*
 * Runs a login screen where the user agrees to the privacy terms, requests mini program info, then
 * polls the server until the login is confirmed, lost or failed. initView binds views from the UI
 * provider's ids and initListener wires each button, and every button first stops any running
 * poll. A successful info request starts PullLoginRunnable, then either launches the WeChat mini
 * program or shows a QR dialog. The runnable reposts itself on the otherPhoneLogin view until a
 * final status arrives. The shared state is pullRunnable, loading, miniProgramQrLoginFragment and
 * inRequestMiniProgramInfo, and stopPull, onResume and onDestroy keep them consistent.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatui.activity.mini

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.CredentialType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.MyFlow
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperateType
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.Status
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.MiniProgramInfoData
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.MiniProgramLoginData
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.AccountManager
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.login.BaseLoginActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.login.OtherLoginWayLandDialogFragment
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.login.OtherWayLoginUtils
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.setOnSingleClickListener
import cn.ralneza.jaltetro.android.client.feat.account.ui.common.CommonLoadingDialog
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.renderPrivacyAgreement
import cn.ralneza.jaltetro.android.client.feat.account.ui.provider.login.MiniProgramLoginProvider
import cn.ralneza.jaltetro.android.client.feat.account.ui.resultnotify.ResultNotify
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.AccountConfigurationParseUtils
import cn.ralneza.jaltetro.android.client.feat.account.ui.utils.forceBind
import cn.ralneza.jaltetro.android.client.feat.account.wechatui.provider.MiniProgramLoginProviderImpl

import org.json.JSONObject

/**
 * The UI provider type is fixed to MiniProgramLoginProvider, so every view id and dialog provider
 * used below comes from createUIProvider.
 */
open class MiniProgramLoginActivity :
    BaseLoginActivity<MiniProgramLoginProvider>() {
    companion object {
        /**
         * Default poll interval in milliseconds, used when the info response carries no
         * intervalTime.
         */
        const val delayTime = 1000L

        /**
         * Always launches MiniProgramLoginActivity itself, even from a subclass; initView reads
         * the configuration back from the same intent.
         */
        fun startActivity(context: Activity, configuration: AccountConfiguration) {
            val intent = Intent(context, MiniProgramLoginActivity::class.java)
            intent.putExtra("EXTRA_LOGIN_CONFIG", configuration)
            context.startActivity(intent)
        }
    }

    internal var btnWechatLogin: View? = null
    internal lateinit var cbAgree: CompoundButton
    private lateinit var tvPrivacyAgreement: TextView
    internal lateinit var ibClose: View
    internal var otherPhoneLogin: View? = null
    internal var btnWechatQrLogin: View? = null
    private var oneKeyLogin: View? = null
    override lateinit var accountConfiguration: AccountConfiguration
    /**
     * Created only when the provider supplies guide info; otherwise it stays null.
     */
    internal var guideHelper: MiniProgramLoginGuideHelper? = null
    internal var btnHwLogin: View? = null
    private var btnOtherWayLogin: View? = null
    /**
     * Holds at most one polling loop; startPull cancels the old one before replacing it.
     */
    private var pullRunnable: PullLoginRunnable? = null
    /**
     * Non-null only while a loading dialog is shown, which lets showLoading skip duplicates and
     * dismissLoading run more than once without harm.
     */
    private var loading: CommonLoadingDialog? = null
    /**
     * Set while the QR dialog is open; it makes a later info request update the image instead of
     * opening a second dialog.
     */
    internal var miniProgramQrLoginFragment: MiniProgramQrLoginFragment? = null
    /**
     * Guards getMiniProgramInfo against a second tap while a request is in flight; both callbacks
     * clear it.
     */
    internal var inRequestMiniProgramInfo: Boolean = false
    private var btnOtherWayLoginContainer: View? = null

    override fun logTag(): String = ""

    override fun needPageSensor(): Boolean = true

    /**
     * The page name also feeds the configuration parsing in initView, so each variant parses under
     * its own name.
     */
    override fun getPageName(): String =
        if (MiniProgramLoginGuideHelper.isStudyDevice()) "SDK-banner获取手机号页" else "SDK-获取手机号页"

    override fun getAgreeCompoundButton(): CompoundButton {
        return cbAgree
    }

    override fun openBackFinish(): Boolean {
        return accountConfiguration.getUserInfo
    }

    /**
     * Checking the box here makes hasAgreePrivacyAgreement return true after the user accepts in
     * the dialog.
     */
    override fun onAgreePrivacyAgreementOnDialog() {
        cbAgree.isChecked = true
    }

    /**
     * An app-supplied provider from AccountManager wins; the default implementation is used only
     * when none is set.
     */
    override fun createUIProvider(): MiniProgramLoginProvider {
        return AccountManager.me.accountUiConfig.miniProgramLoginProvider
            ?: MiniProgramLoginProviderImpl()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must run first, because the close button, privacy text and listeners below all read
        // accountConfiguration.
        accountConfiguration = AccountConfigurationParseUtils.getAccountConfigurationFromIntent(
            getPageName(),
            intent
        )
        // The optional ids are bound only when the provider returns one, so those fields may stay
        // null. The checkbox, privacy text and close button are lateinit and must exist in the
        // layout.
        uiProvider.run {
            getWeChatLoginButtonId()?.let {
                btnWechatLogin = findViewById(it)
            }
            getWeChatScanCodeButtonId()?.let {
                btnWechatQrLogin = findViewById(it)
            }
            getHwLoginButtonId()?.let {
                btnHwLogin = findViewById(it)
            }
            otherWayLogin()?.let {
                btnOtherWayLogin = findViewById(it)
            }
            cbAgree = findViewById(getPrivacyAgreementCheckBoxId())
            tvPrivacyAgreement = findViewById(getPrivacyAgreementTextId())
            ibClose = findViewById(getNavCloseButtonId())
            otherPhoneLogin = findViewById(otherPhoneLoginButtonId())
            oneKeyLogin = findViewById(oneKeyLoginButtonId())
            otherWayLoginContainer()?.let {
                btnOtherWayLoginContainer = findViewById(it)
            }
            // Builds the guide helper on the first pass and only refreshes its UI when a helper
            // already exists.
            getGuidInfo()?.let {
                guideHelper.let { h ->
                    if (h == null) {
                        guideHelper = MiniProgramLoginGuideHelper(it, this@MiniProgramLoginActivity)
                    } else {
                        h.initGuideUi()
                    }
                }

            }
        }

        // The close button shows only when the configuration allows closing and ResultNotify lets
        // this page quit by itself; otherwise it is GONE.
        ibClose.visibility =
            if (accountConfiguration.isClose && ResultNotify.getInstance().canQuiteBySelf(
                    this,
                    accountConfiguration
                )
            )
                View.VISIBLE
            else
                View.GONE
        // Stops polling when the user interacts with the rendered agreement text.
        accountConfiguration.renderPrivacyAgreement(tvPrivacyAgreement, sensor = pageSensor) {
            stopPull()
        }
        initListener()
    }

    /**
     * Each handler stops polling before acting, so an old poll cannot finish a login while the
     * user switches to another way.
     */
    private fun initListener() {
        btnWechatLogin?.setOnSingleClickListener {
            stopPull()
            onWechatLoginClicked()
        }

        btnWechatQrLogin?.setOnSingleClickListener {
            stopPull()
            onWechatScanQrLoginClicked()
        }

        btnHwLogin?.setOnSingleClickListener {
            stopPull()
            onHwLoginClicked()
        }

        otherPhoneLogin?.setOnSingleClickListener {
            stopPull()
            pageSensor?.elementClick("其他号码登录")
            onOtherPhoneLoginClicked()
        }

        ibClose.setOnSingleClickListener {
            stopPull()
            onBackPressed()
        }

        oneKeyLogin?.setOnSingleClickListener {
            stopPull()
            pageSensor?.elementClick("获取手机号")
            getMiniProgramInfo()
        }
        btnOtherWayLogin?.setOnSingleClickListener {
            stopPull()
            val dialogProvider = uiProvider.getLandOtherLoginWayDialogProvider()
            // The dialog's entries call the same handlers as the on-screen buttons; the scan and
            // Hw handlers get false here.
            OtherLoginWayLandDialogFragment.show(
                supportFragmentManager,
                dialogProvider,
                pageSensor,
                true,
                ::onWechatLoginClicked,
                { onWechatScanQrLoginClicked(false) },
                ::onOtherPhoneLoginClicked,
                { onHwLoginClicked(false) }
            )
        }
        // Passes needWechat, the two WeChat buttons and whether the callback value equals zero to
        // OtherWayLoginUtils, which decides what to show.
        hwLoginEnable {
            OtherWayLoginUtils.showOtherWayLogin(
                AccountCoreManager.me.coreConfig.needWechat,
                listOf(btnWechatLogin, btnWechatQrLogin),
                it == 0,
                btnHwLogin,
                btnOtherWayLoginContainer
            )
        }
    }

    /**
     * Clearing the field after dismissing lets showLoading create a new dialog later.
     */
    private fun dismissLoading() {
        loading?.dismiss()
        loading = null
    }

    /**
     * Runs only after the privacy check passes. A successful response restarts polling with its
     * bizCode before any UI step, so the poll runs whichever path is taken next.
     */
    open fun getMiniProgramInfo() {
        checkAgreeProtocol {
            if (inRequestMiniProgramInfo) return@checkAgreeProtocol
            inRequestMiniProgramInfo = true
            AccountCoreManager.me
                .getMiniProgramInfo(object : OperationCallBack<MiniProgramInfoData>(this) {
                    override fun onOperateFailed(error: OperationError) {
                        inRequestMiniProgramInfo = false
                    }

                    override fun onOperateSucceed(data: MiniProgramInfoData) {
                        inRequestMiniProgramInfo = false
                        startPull(
                            data.bizCode,
                            data.intervalTime?.toLong() ?: delayTime
                        )
                        // With WeChat installed, the mini program opens directly. Without it, a QR
                        // code is shown, and an open dialog only gets its image replaced.
                        if (AccountCoreManager.me.isWeChatInstalled()) {
                            AccountCoreManager.me.lunchMiniProgram(
                                data.minPath?.minAppId,
                                data.minPath?.path,
                                data.minPath?.miniProgramType ?: 0
                            )
                        } else if (miniProgramQrLoginFragment != null) {
                            miniProgramQrLoginFragment?.setNormalImage(data.minUrl ?: "")
                        } else {
                            // The first callback clears the field and stops polling. The second
                            // requests fresh info, which restarts polling and, because the field
                            // is set again, only swaps the image.
                            miniProgramQrLoginFragment =
                                MiniProgramQrLoginFragment.showWechatMiniProgramScanQrDialog(
                                    supportFragmentManager,
                                    pageSensor,
                                    data.minUrl,
                                    {
                                        miniProgramQrLoginFragment = null
                                        stopPull()
                                    },
                                    {
                                        getMiniProgramInfo()
                                    }
                                )
                        }
                    }
                })
        }
    }

    override fun getOrientation(): Int? {
        return accountConfiguration.loginOrientation
    }

    override fun hasAgreePrivacyAgreement(): Boolean {
        return cbAgree.isChecked
    }

    private fun onOtherPhoneLoginClicked() {
        AccountManager.me.showPhoneLoginActivity(
            this,
            accountConfiguration,
            AccountManager.me.originResultCallBack
        )
    }

    /**
     * Always cancels the current loop first, so a null bizCode leaves no polling at all.
     */
    internal fun startPull(bizCode: String?, execDelayTime: Long) {
        pullRunnable?.cancel()
        pullRunnable = null
        bizCode ?: return
        pullRunnable = PullLoginRunnable(bizCode, execDelayTime).apply {
            start()
        }
    }

    /**
     * Shows loading only while a poll is active, no QR dialog is open and no loading dialog exists
     * yet.
     */
    private fun showLoading() {
        if (pullRunnable == null || miniProgramQrLoginFragment != null) return
        if (loading != null) return
        loading = CommonLoadingDialog.showLoadingDialog(supportFragmentManager)
    }

    /**
     * Reported in the success result code; subclasses can override it.
     */
    open fun getCredentialType(): CredentialType = CredentialType.Phone

    /**
     * A lost status marks the QR dialog as failed, if one is open.
     */
    open fun loopStatusLost() {
        miniProgramQrLoginFragment?.scanQrErr()
    }

    /**
     * Uses the otherPhoneLogin view's post and postDelayed as its timer. When that view is null,
     * the safe calls skip scheduling and no poll runs.
     */
    inner class PullLoginRunnable(val bizCode: String, var execDelayTime: Long) : Runnable {
        private var stop: Boolean = false

        /**
         * Callbacks that arrive after cancel are dropped here, because cancel cannot stop a
         * network request that is already running.
         */
        fun execNotStop(block: () -> Unit) {
            if (stop) return
            block.invoke()
        }

        /**
         * Sets the flag for callbacks still in flight and removes the queued post from the view.
         */
        fun cancel() {
            stop = true
            otherPhoneLogin?.removeCallbacks(this@PullLoginRunnable)
        }

        /**
         * Each run makes one miniProgressLogin call, and the loop continues only by reposting
         * itself from the callbacks.
         */
        override fun run() {
            execNotStop {
                AccountCoreManager.me
                    .miniProgressLogin(bizCode, object : OperationCallBack<MiniProgramLoginData>(this@MiniProgramLoginActivity) {
                        override fun onOperateFailed(error: OperationError) {
                            execNotStop {
                                dismissLoading()
                                // forceBind decides the outcome. The non-force-bind branch reposts
                                // this runnable after execDelayTime, and the force-bind branch
                                // does nothing here.
                                error.forceBind(
                                    this@MiniProgramLoginActivity,
                                    accountConfiguration,
                                    forceBindCallback = {},
                                    notForceBindCallback = {
                                        otherPhoneLogin?.postDelayed(
                                            this@PullLoginRunnable,
                                            execDelayTime
                                        )
                                    }
                                )
                            }
                        }

                        override fun onOperateSucceed(data: MiniProgramLoginData) {
                            execNotStop {
                                // Status 1 finishes the flow, status 0 ends polling as lost, and
                                // any other value schedules another poll.
                                when (data.loopLoginStatu) {
                                    //登录成功
                                    1 -> {
                                        // Stops polling before notifying, so no repost can follow
                                        // the successful result.
                                        stopPull()
                                        ResultNotify.getInstance()
                                            .flowFinishByUserLogin(
                                                AccountResultCode(
                                                    MyFlow.Login,
                                                    getCredentialType(),
                                                    OperateType.Login,
                                                    Status.Success,
                                                    data.userLoginSummaryInfo?.toString()
                                                ),
                                                accountConfiguration.finishModel
                                            )
                                    }
                                    0 -> {
                                        loopStatusLost()
                                        stopPull()
                                    }
                                    else -> {
                                        // A pending status hides the loading dialog and tries
                                        // again after execDelayTime.
                                        dismissLoading()
                                        otherPhoneLogin?.postDelayed(
                                            this@PullLoginRunnable,
                                            execDelayTime
                                        )
                                    }
                                }
                            }
                        }
                    })
            }
        }

        /**
         * The first poll is posted without delay; only later polls wait execDelayTime.
         */
        fun start() {
            otherPhoneLogin?.post(this@PullLoginRunnable)
        }
    }

    /**
     * Cancels the loop and hides loading; it is called from every button and from onDestroy, so it
     * must tolerate running with nothing active.
     */
    internal fun stopPull() {
        pullRunnable?.cancel()
        pullRunnable = null
        dismissLoading()
    }

    /**
     * When the user returns from the mini program while polling is still active, a loading dialog
     * is shown over the page.
     */
    override fun onResume() {
        super.onResume()
        showLoading()
    }

    /**
     * Stops polling and closes the QR dialog, allowing state loss because the activity may already
     * have saved its state.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopPull()
        miniProgramQrLoginFragment?.dismissAllowingStateLoss()
        miniProgramQrLoginFragment = null
    }

    override fun onForceBindPhone(error: OperationError) {
        super.onForceBindPhone(error)
        // error.message must be JSON object text; optString returns a fallback rather than null
        // when bizToken is absent. The token is stored and then passed on to the phone bind page.
        val bizToken = JSONObject(error.message).optString("bizToken")
        UserInfoProviderProtocol.setBizToken(bizToken)
        AccountManager.me.showPhoneBindActivity(
            this,
            accountConfiguration,
            bizToken,
            AccountManager.me.originResultCallBack
        )
    }
}
