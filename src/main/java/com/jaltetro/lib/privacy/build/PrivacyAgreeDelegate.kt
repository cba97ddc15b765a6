/*
 * Decides when the deferred SDK setup runs: at check() if already agreed, otherwise at the next
 * setAgree(). Every check() also starts an update request.
 */
package com.jaltetro.lib.privacy.build

import com.jaltetro.lib.privacy.JPrivacyAgreement
import com.jaltetro.lib.privacy.net.PrivacyAgreementUpdate

internal object PrivacyAgreeDelegate {
    /**
     * This is held only while agreement is pending and is cleared after it runs once.
     */
    private var mInitSdkInvoke: (() -> Unit)? = null

    /**
     * 异步请求是否有更新隐私协议
     */
    private fun asynchronousRequestUpdate(agreementParams: PrivacyAgreementParams) {
        PrivacyAgreementUpdate.asynchronousRequestUpdate(
            agreementParams.agreementConfig.okHttpClient,
            agreementParams.agreementConfig.netUrlMetaData,
            agreementParams.agreementConfig.uiMetaData.agreementItemsOption
        )
    }

    /**
     * 检测隐私协议是否已确定
     */
    fun check(agreementParams: PrivacyAgreementParams, initSdkInvoke: (() -> Unit)?) {
        if (JPrivacyAgreement.isAgreed) {
            initSdkInvoke?.invoke()
        } else {
            mInitSdkInvoke = initSdkInvoke
        }
        asynchronousRequestUpdate(agreementParams)
    }

    /**
     * 同意隐私协议
     */
    fun setAgree() {
        // Both flags are set before the callback runs, so isAgreed is already true during SDK
        // setup.
        PrivacyAgreeManager.setAgree(true)
        PrivacyAgreementUpdate.setHasUpdate(false, true)
        mInitSdkInvoke?.invoke()
        //置空，释放内存
        mInitSdkInvoke = null
    }
}
