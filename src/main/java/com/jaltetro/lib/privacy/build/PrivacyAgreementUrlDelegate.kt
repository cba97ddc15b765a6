/*
 * Exposes only key-based agreement URL building, and the constructor can be called only from
 * within this module.
 */
package com.jaltetro.lib.privacy.build

class PrivacyAgreementUrlDelegate internal constructor(private val agreementUrl: PrivacyAgreementUrl) {

    fun getAgreementUrlByAgreementKey(agreementKey: String): String {
        return agreementUrl.getAgreementUrlByAgreementKey(agreementKey)
    }
}
