package cn.ralneza.jaltetro.android.client.feat.account.wechatcore

import android.content.Context
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram

/**
 * Opens a WeChat mini program through the WeChat SDK with the app's WeChat id.
 */
class LaunchMiniProgramApi(context: Context) : AbsApi(context, WeChatCoreImpl.wxAppId.orEmpty()) {
    fun launch(userName: String?, path: String?, miniProgramType: Int) {
        api.registerApp(WeChatCoreImpl.wxAppId)
        api.sendReq(WXLaunchMiniProgram.Req().apply {
            this.userName = userName
            this.path = path
            this.miniprogramType = miniProgramType
        })
    }
}
