/*
 * Logs in with WeChat using the code from a QR scan. onAuthed passes the code to login, which
 * calls the remote login API inside checkOwnerAndBind and reports either the saved user info or
 * the remote error.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatcore.authorizer.wechat

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.manager.LoginAuthSaveUserInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.util.ObjectsExt

/**
 * @description: 微信扫码登录
 */
class WeChatQrLoginAuthorizer :
    BaseWeChatQrAuthorizer<String, String>(AuthType.WeChatQrLogin) {

    override fun onAuthed(code: String) {
        login(code)
    }

    private fun login(code: String) {
        AccountLogger.d(tag, "login with code")
        ObjectsExt.logErrorWhenEquals(this, code, "WeChatQrLoginAuthorizer login")
        checkOwnerAndBind {
            remoteApi.weChatLogin(code, {
                // The success result is the value saveUserInfo returns for the response, called
                // with true as its third argument, not the raw response.
                resultSucceed(LoginAuthSaveUserInfo.saveUserInfo(tag, it, true))
            }, {
                resultFailed(it)
            })
        }
    }
}
