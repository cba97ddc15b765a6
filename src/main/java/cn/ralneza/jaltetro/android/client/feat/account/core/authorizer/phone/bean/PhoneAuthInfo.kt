/*
 * Holds a phone number, national code and verification code, and toString prints all three on one
 * line.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean

import androidx.annotation.Keep

/**
 * 手机号授权信息
 */
@Keep
class PhoneAuthInfo(
    val phoneNum: String,
    val nationalCode: String,
    val verifyCode: String
) {

    override fun toString(): String {
        return "phoneNum: $phoneNum nationalCode: $nationalCode" +
                " verifyCode: $verifyCode"
    }
}
