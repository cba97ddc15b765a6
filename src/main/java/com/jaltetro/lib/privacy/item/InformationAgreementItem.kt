/*
 * Takes key and text from the wrapped AgreementItem but ignores its url. It builds the address
 * from the base URL plus a fixed path, adding ak, productKey and a freshly fetched token as query
 * parameters.
 */
package com.jaltetro.lib.privacy.item

import android.net.Uri
import com.jaltetro.lib.privacy.build.PrivacyAgreementUrl

class InformationAgreementItem(private val agreementItem: AgreementItem, private val ak: String?, private val productKey: String?, private val tokenCallBack: (() -> String)?
) : IAgreementItem {

    override val agreementKey: String?
        get() = agreementItem.agreementKey

    override val text: String
        get() = agreementItem.text


    override fun getUrl(privacyAgreementUrl: PrivacyAgreementUrl): String {
        // The path is joined to baseUrl with no separator.
        val url = "${privacyAgreementUrl.baseUrl}innovation-h5/informationCollection/"
        val builder: Uri.Builder = Uri.parse(url).buildUpon()
        if (!ak.isNullOrEmpty()) {
            builder.appendQueryParameter("ak", ak)
        }
        if (!productKey.isNullOrEmpty()) {
            builder.appendQueryParameter("productKey", productKey)
        }
        // The token is fetched again on every call. Null or empty values are left out, so ak "a1"
        // with no productKey or token gives only "?ak=a1".
        val token = tokenCallBack?.invoke()
        if (!token.isNullOrEmpty()) {
            builder.appendQueryParameter("token", token)
        }
        return builder.build().toString()
    }
}
