/*
 * Carries a finished PrivacyAgreementConfig, and its with function starts the UiMetaData.Builder
 * step.
 */
package com.jaltetro.lib.privacy.build

import android.app.Application

class PrivacyAgreementParams(val agreementConfig: PrivacyAgreementConfig) {

    companion object {
        fun with(application: Application, netUrlMetaData: NetUrlMetaData): UiMetaData.Builder {
            return UiMetaData.Builder(application, netUrlMetaData)
        }
    }
}
