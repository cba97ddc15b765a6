/*
 * Entry point for the privacy agreement: init() stores the params, gives the optional agree
 * intercept to PrivacyAgreeManager and lets PrivacyAgreeDelegate either run the deferred SDK setup
 * now or hold it until the user agrees. Agreement combines the stored flag with
 * PrivacyAgreementUpdate's pending-update flag, so a newer agreement version asks the user again.
 * showDialog, reject and getPrivacyAgreementUrl throw if init() has not run, while the listener
 * methods just forward to those singletons.
 */
package com.jaltetro.lib.privacy

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.jaltetro.lib.privacy.build.EventListener
import com.jaltetro.lib.privacy.build.PrivacyAgreeDelegate
import com.jaltetro.lib.privacy.build.PrivacyAgreeManager
import com.jaltetro.lib.privacy.build.PrivacyAgreementParams
import com.jaltetro.lib.privacy.build.PrivacyAgreementUrl
import com.jaltetro.lib.privacy.dialog.JPrivacyAgreementDialog
import com.jaltetro.lib.privacy.net.PrivacyAgreementUpdate
import timber.log.Timber

/**
 * 隐私协议工具类
 */
object JPrivacyAgreement {
    private lateinit var application: Application

    private const val DIALOG_FRAGMENT_TAG = "com.tin_man.jj.privacy_agreement_dialog"

    private var mPrivacyAgreementUrl: PrivacyAgreementUrl? = null

    /**
     * 是否已初始化
     */
    private var isInited = false

    /**
     * JPrivacyAgreement的初始参数
     */
    internal lateinit var params: PrivacyAgreementParams
    /**
     * Throws IllegalArgumentException when init() has not run yet.
     */
    private fun assertInit() {
        require(isInited) {
            "JPrivacyAgreement is not init"
        }
    }

    /**
     *  初始化
     *
     * @param params PrivacyAgreementParams
     * @param initSdkInvoke Function0<Unit> 只有在同意政策后，才初始化的SDK
     */
    fun init(
        params: PrivacyAgreementParams,
        initSdkInvoke: () -> Unit
    ) {
        // Only the first call counts, so params and initSdkInvoke passed to later calls are
        // ignored.
        if (!isInited) {
            this.params = params
            this.application = params.agreementConfig.application

            // This is set before check() runs, because check() reads isAgreed through the manager
            // and its intercept.
            PrivacyAgreeManager.init(params.agreementConfig.agreeIntercept, application)
            isInited = true

            //尝试初始化检测
            PrivacyAgreeDelegate.check(params, initSdkInvoke)
        }
    }

    /**
     * 显示隐私协议的天窗口，仅针对 Activity
     */
    fun showDialog(fragmentActivity: FragmentActivity?, uiEventListener: EventListener? = null) {
        assertInit()

        if (fragmentActivity == null) {
            Timber.d("fragmentActivity is null")
            return
        }else{
            Timber.e("privacy agreement dialog is will show")
        }

        val fragmentManager = fragmentActivity.supportFragmentManager

        JPrivacyAgreementDialog().apply {
            setPrivacyAgreementParams(params)
            setPrivacyAgreementUrl(this@JPrivacyAgreement.getPrivacyAgreementUrl())
            setUiEventListener(uiEventListener)
        }.show(fragmentManager, DIALOG_FRAGMENT_TAG)

        // show() commits asynchronously, so this lookup finds a dialog already attached under the
        // tag, such as a restored one, and gives it the current listener.
        fragmentManager.findFragmentByTag(DIALOG_FRAGMENT_TAG)?.let {
            (it as? JPrivacyAgreementDialog)?.setUiEventListener(uiEventListener)
        }

    }

    /**
     * 是否已同意
     */
    val isAgreed: Boolean
        get() {
            // A stored true with a pending update gives false, so isShouldShow becomes true and
            // the dialog should be shown again.
            return PrivacyAgreeManager.isAgree() && !PrivacyAgreementUpdate.hasUpdate()
        }

    /**
     * 是否应该显示隐私协议
     */
    val isShouldShow: Boolean
        get() = !isAgreed

    /**
     * 拒绝用户协议
     */
    fun reject() {
        assertInit()
        // Reject listeners fire only if the user had agreed before, so rejecting twice notifies
        // them once.
        PrivacyAgreeManager.setAgree(false)
    }

    /**
     * This can be called before init() because it does not check initialization.
     */
    fun addRejectListener(rejectListener: () -> Unit) {
        PrivacyAgreeManager.addRejectListener(rejectListener)
    }

    fun removeRejectListener(rejectListener: () -> Unit) {
        PrivacyAgreeManager.removeRejectListener(rejectListener)
    }

    fun getPrivacyAgreementUrl(): PrivacyAgreementUrl {
        assertInit()
        // The URL object is built once from the init() params and cached for later calls.
        mPrivacyAgreementUrl?.let {
            return it
        }

        val netUrlMetaData = params.agreementConfig.netUrlMetaData
        val agreementItemsOption = params.agreementConfig.uiMetaData.agreementItemsOption
        return PrivacyAgreementUrl(netUrlMetaData, agreementItemsOption).also {
            mPrivacyAgreementUrl = it
        }
    }

    fun addHasUpdateListener(hasUpdateListener: () -> Unit) {
        PrivacyAgreementUpdate.addHasUpdateListener(hasUpdateListener)
    }

    fun removeHasUpdateListener(hasUpdateListener: () -> Unit) {
        PrivacyAgreementUpdate.removeHasUpdateListener(hasUpdateListener)
    }

    /**
     * 参数是否初始化
     */
    internal fun isParamsInit() = this::params.isInitialized
}
