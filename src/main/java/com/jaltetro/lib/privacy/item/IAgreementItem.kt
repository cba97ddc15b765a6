/*
 * Describes an agreement phrase: its key, the text matched in the content, and how its web address
 * is found.
 */
package com.jaltetro.lib.privacy.item

import com.jaltetro.lib.privacy.build.PrivacyAgreementUrl

interface IAgreementItem {

    /**
     * 协议key
     */
    val agreementKey: String?

    /**
     *  文案
     */
    val text: String

    /**
     *  当前文案的webview地址
     */
    fun getUrl(privacyAgreementUrl: PrivacyAgreementUrl): String
}
