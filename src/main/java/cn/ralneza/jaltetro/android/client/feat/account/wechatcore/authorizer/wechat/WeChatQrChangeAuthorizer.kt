/*
 * Moves the account to a different WeChat account using the code from a QR scan. onAuthed forwards
 * the code to changeWeChat, which calls the remote change API inside checkOwnerAndBind.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatcore.authorizer.wechat

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager
import com.tencent.mm.opensdk.utils.Log

/**
 * @description: 微信换绑服务
 */
class WeChatQrChangeAuthorizer :
    BaseWeChatQrAuthorizer<String, String>(AuthType.WeChatQrChange) {


    override fun onAuthed(code: String) {
        changeWeChat(code)
    }

    private fun changeWeChat(code: String) {
        checkOwnerAndBind {
            remoteApi.changeWeChat(
                code,
                {
                    // After a successful change the account is logged out first, so the caller
                    // gets the result with the session already ended.
                    AccountCoreManager.me.logout()
                    resultSucceed(it)
                }, {
                    Log.e(tag, "Change wechat failed!")
                    resultFailed(it)
                }
            )
        }
    }
}
