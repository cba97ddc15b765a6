/*
 * A mutable holder for the nullable strings that make up an SDK signature.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network.bean

import androidx.annotation.Keep

@Keep
data class WeChatSignatureInfo(
    var appId: String?,
    var nonceStr: String?,
    var timestamp: String?,
    var signature: String?
)
