/*
 * Declares the WeChat login contract: load with an app id and unLoad bracket the lifecycle.
 * App-based flows for authorize, bind, change, check and unbind report through OperationCallBack.
 * The QR-code flows report through WeChatQrCodeCallBack, and each QR start has a matching cancel.
 * Check flows deliver a Boolean and the others a String. onWeChatSdkResp and onAuthorizeEnd
 * receive results back from the SDK and the authorizer.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechat

import android.app.Application

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationCallBack
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.WeChatQrCodeCallBack

interface IWechatCore {
    fun load(app: Application, wechatAppId: String)
    fun unLoad()
    fun wechatPackageName(): String?

    fun onAuthorizeEnd(authorizer: Authorizer<*, *>)
    /**
     * Receives a WeChat SDK result as an error code plus a message and a code, either of which may
     * be null.
     */
    fun onWeChatSdkResp(errCode: Int, msg: String?, code: String?)

    fun startWeChatAuthorize(listener: OperationCallBack<String>)
    fun startWeChatBindAuthorize(listener: OperationCallBack<String>)
    fun startWeChatBindAuthorizeWithOutLogin(listener: OperationCallBack<String>)
    fun startWeChatChangeAuthorize(listener: OperationCallBack<String>)
    fun startWeChatCheckAuthorize(listener: OperationCallBack<Boolean>)

    fun startWeChatQrBindAuthorize(listener: WeChatQrCodeCallBack<String>)
    fun cancelWeChatQrBindAuthorize()
    fun startWeChatQrBindWithOutLoginAuthorize(listener: WeChatQrCodeCallBack<String>)
    fun cancelWeChatQrBindWithOutLoginAuthorize()

    fun startWeChatQrChangeAuthorize(listener: WeChatQrCodeCallBack<String>)
    fun cancelWeChatQrChangeAuthorize()

    fun startWeChatQrCheckAuthorize(listener: WeChatQrCodeCallBack<Boolean>)
    fun cancelWeChatQrCheckAuthorize()

    fun startWeChatQrLoginAuthorize(listener: WeChatQrCodeCallBack<String>)
    fun cancelWeChatQrLoginAuthorize()

    fun lunchMiniProgram(userName: String?, path: String?, type: Int)
    fun unbindWeChat(listener: OperationCallBack<String>)
}
