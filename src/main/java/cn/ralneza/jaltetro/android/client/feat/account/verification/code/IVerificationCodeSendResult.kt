/*
 * Callback with one method for a sent code and one for a failed send.
 */
package cn.ralneza.jaltetro.android.client.feat.account.verification.code

/**
 * 验证码发送结果
 */
interface IVerificationCodeSendResult {

    fun onVerificationCodeSuccess()

    fun onVerificationCodeException()
}
