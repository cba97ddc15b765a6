/*
 * Binds WeChat from a QR-code authorization: BaseWeChatQrAuthorizer delivers the code to onAuthed,
 * which calls remoteApi.bindWeChat inside checkOwnerAndBind.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatcore.authorizer.wechat

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.manager.LoginAuthSaveUserInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger

class WeChatQrBindAuthorizer:BaseWeChatQrAuthorizer<String,String>(AuthType.WeChatQrBind) {
    private fun bind(code: String) {
        AccountLogger.d(tag,"bind with code")
        checkOwnerAndBind {
            remoteApi.bindWeChat(code,{
                // The response is saved as user info before the same value goes to resultSucceed,
                // so the stored info is updated before the caller is notified.
                LoginAuthSaveUserInfo.saveUserInfo(tag, it)
                resultSucceed(it)
            },{
                resultFailed(it)
            })
        }
    }

    override fun onAuthed(code: String) {
        bind(code)
    }
}
