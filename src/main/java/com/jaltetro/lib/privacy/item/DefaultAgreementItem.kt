/*
 * Shows an AgreementItem through IAgreementItem and works out its URL. A URL that is not empty
 * wins; otherwise the key is looked up in PrivacyAgreementUrl.
 */
package com.jaltetro.lib.privacy.item

import com.jaltetro.lib.privacy.build.PrivacyAgreementUrl

/**
 * @Description :隐私协议数据模型
 */
class DefaultAgreementItem(private val agreementItem: AgreementItem) : IAgreementItem {

    override val agreementKey: String?
        get() = agreementItem.agreementKey

    override val text: String
        get() = agreementItem.text

    override fun getUrl(privacyAgreementUrl: PrivacyAgreementUrl): String {
        if (agreementItem.url?.isNotEmpty() == true) {
            return agreementItem.url!!
        }
        // With no URL and no key the result is an empty string.
        val key = agreementKey ?: return ""
        return privacyAgreementUrl.getAgreementUrlByAgreementKey(key)
    }

}
