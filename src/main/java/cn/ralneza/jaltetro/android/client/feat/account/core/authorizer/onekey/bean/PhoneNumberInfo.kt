/*
 * Serializable holder for a phone number lookup result, kept intact by @Keep, with a derived
 * carrier label.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.onekey.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class PhoneNumberInfo(
    val innerCode: Int,
    val innerDesc: String,
    val message: String,
    val number: String,
    val protocolName: String,
    val protocolUrl: String,
    // 中国移动提供认证服务（CMCC）、中国联通提供认证服务（CUCC）、天翼账号提供认证服务（CTCC）。
    val telecom: String,
) : Serializable {

    /**
     * Recomputed on each read; any telecom value other than the three exact codes yields an empty
     * string.
     */
    val telecomName: String
        get() = when (telecom) {
            "CMCC" -> "中国移动提供认证服务"
            "CUCC" -> "中国联通提供认证服务"
            "CTCC" -> "天翼账号提供认证服务"
            else -> ""
        }
}
