/*
 * Sends a verification code to a phone number; the auth data may be null.
 */
package cn.ralneza.jaltetro.android.client.feat.account.verification.code

import cn.ralneza.jaltetro.android.client.feat.account.auth.AuthData

interface ISendVerificationCode {
    fun sendVerification(data: AuthData?, phone: String)
}
