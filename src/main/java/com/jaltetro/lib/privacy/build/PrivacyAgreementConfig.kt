/*
 * Gathers everything the privacy agreement setup needs: the Application, net URL metadata and UI
 * metadata fixed at construction, plus an optional intercept, event listener, OkHttpClient and
 * launcher activity name set afterwards. The nested Builder creates one config up front, and each
 * setter changes that same instance. build wraps the instance in PrivacyAgreementParams without
 * copying it, so a setter called after build still changes what the params hold.
 */
package com.jaltetro.lib.privacy.build

import android.app.Application

import okhttp3.OkHttpClient

class PrivacyAgreementConfig(
    val application: Application,
    val netUrlMetaData: NetUrlMetaData,
    val uiMetaData: UiMetaData
) {
    var agreeIntercept: IAgreeIntercept? = null
    var agreementEventListener: AgreementEventListener? = null
    var okHttpClient: OkHttpClient? = null

    /**
     * Stays an empty string unless setLauncherActivityClassName is called.
     */
    var launcherActivityClassName: String = ""

    class Builder(
        application: Application,
        netUrlMetaData: NetUrlMetaData,
        uiMetaData: UiMetaData
    ) {
        /**
         * Created once per Builder and shared by every setter and every build call.
         */
        private val mPrivacyAgreementConfig: PrivacyAgreementConfig = PrivacyAgreementConfig(application, netUrlMetaData, uiMetaData)

        fun setLauncherActivityClassName(activityClassName: String) {
            mPrivacyAgreementConfig.launcherActivityClassName = activityClassName
        }

        fun setOkHttpClient(okHttpClient: OkHttpClient) {
            mPrivacyAgreementConfig.okHttpClient = okHttpClient
        }

        fun build(): PrivacyAgreementParams {
            return PrivacyAgreementParams(mPrivacyAgreementConfig)
        }

        fun setAgreeIntercept(agreeIntercept: IAgreeIntercept) {
            mPrivacyAgreementConfig.agreeIntercept = agreeIntercept
        }

        fun setAgreementEventListener(agreementEventListener: AgreementEventListener) {
            mPrivacyAgreementConfig.agreementEventListener = agreementEventListener
        }
    }
}
