/*
 * Runs WeChat sign-in by QR code through the SDK's DiffDev OAuth. onAuthorize fetches a signature
 * from remoteApi inside checkOwnerAndBind, then starts weChatAuthApi.auth with this authorizer as
 * the OAuthListener. The SDK then calls back: onAuthGotQrcode passes the image bytes and
 * onQrcodeScanned passes the scan event to the WeChatQrCodeCallBack. onAuthFinish either hands the
 * code to the subclass's onAuthed or fails with 20103 or 20104. If mCallback is not a
 * WeChatQrCodeCallBack when a QR event arrives, the authorizer releases itself.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatcore.authorizer.wechat

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.WeChatQrCodeCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth
import com.tencent.mm.opensdk.diffdev.OAuthErrCode
import com.tencent.mm.opensdk.diffdev.OAuthListener

abstract class BaseWeChatQrAuthorizer<T, R : Any>(type: AuthType) : Authorizer<T, R>(type),
    OAuthListener {
    /**
     * This one instance is used by both the signature step and cancelAuthorize; it is protected so
     * that subclasses can reach it.
     */
    protected val weChatAuthApi: IDiffDevOAuth = DiffDevOAuthFactory.getDiffDevOAuth()

    abstract fun onAuthed(code: String)

    /**
     * Runs action only when the current callback is a WeChatQrCodeCallBack; otherwise it logs and
     * calls releaseSelf.
     */
    private fun getWeChatQrCodeCallback(action: WeChatQrCodeCallBack<R>.() -> Unit) {
        // Read into a local so that the type check and the smart cast act on the same value.
        val qrCallback = mCallback
        if (qrCallback is WeChatQrCodeCallBack<R>) {
            action(qrCallback)
            return
        }
        AccountLogger.d(tag, "Finish cuz LifecycleOwner dead!")
        releaseSelf()
    }

    private fun getWeChatSdkSignature() {
        AccountLogger.d(tag, "getWeChatSdkSignature")
        checkOwnerAndBind {
            // On success, any earlier session is detached before auth starts with the server's
            // appId, nonce, timestamp and signature; a failure is passed straight to resultFailed.
            remoteApi.getWeChatSdkSignature(
                succeed = { info ->
                    weChatAuthApi.detach()
                    weChatAuthApi.auth(
                        info.appId,
                        "snsapi_userinfo",
                        info.nonceStr,
                        info.timestamp,
                        info.signature,
                        this
                    )
                },
                failed = {
                    resultFailed(it)
                }
            )
        }
    }

    /**
     * The SDK listeners and session are torn down first, and only then does the base cancellation
     * run.
     */
    override fun cancelAuthorize() {
        weChatAuthApi.removeAllListeners()
        weChatAuthApi.detach()
        super.cancelAuthorize()
    }

    /**
     * A timeout gives 20104; any other non-OK code, or OK with a null authCode, gives 20103.
     */
    override fun onAuthFinish(errCode: OAuthErrCode?, authCode: String?) {
        AccountLogger.d(tag, "onAuthFinish succeed: ${errCode == OAuthErrCode.WechatAuth_Err_OK}")
        if (errCode == OAuthErrCode.WechatAuth_Err_OK && authCode != null) {
            onAuthed(authCode)
        } else {
            if (errCode == OAuthErrCode.WechatAuth_Err_Timeout) {
                resultFailed(20104, "Qrcode time out!")
            } else {
                resultFailed(20103, "Qrcode authorize failed!")
            }
        }
    }

    /**
     * Only imgBuf is forwarded; qrcodeImgPath is only logged. A null buffer fails with 20102.
     */
    override fun onAuthGotQrcode(qrcodeImgPath: String?, imgBuf: ByteArray?) {
        AccountLogger.i(":微信授权", "获取微信签名接口返回结果 qrcodeImgPath $qrcodeImgPath imgBuf $imgBuf")
        if (imgBuf == null) {
            resultFailed(20102, "Wechat returned null qrCode!")
        } else {
            getWeChatQrCodeCallback {
                onReceivedQrCode(imgBuf)
            }
        }
    }

    override fun onAuthorize(value: T?) {
        getWeChatSdkSignature()
    }

    /**
     * The scan event is forwarded with no data.
     */
    override fun onQrcodeScanned() {
        AccountLogger.d(tag, "onQrcodeScanned")
        getWeChatQrCodeCallback {
            onQrCodeScanned()
        }
    }
}
