/*
 * The contract through which the web page's verification events reach the host.
 */
package cn.ralneza.jaltetro.android.client.feat.account.auth

interface IAuthCallBack {
    //显示组件
    fun showHumanVerificationView(authData: AuthData)
    //验证结果回调
    fun humanVerificationResult(authData: AuthData)
}
