/*
 * Logs in with a WeChat authorization code. onWeChatAuthorized leads to login, which writes a
 * debug log, passes the code to ObjectsExt.logErrorWhenEquals, then calls remoteApi.weChatLogin
 * inside checkOwnerAndBind.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatcore.authorizer.wechat

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.manager.LoginAuthSaveUserInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.util.ObjectsExt

class WeChatLoginAuthorizer:BaseWeChatAuthorizer<String,String>(AuthType.WeChatLogin){
    private fun login(code: String) {
        AccountLogger.d(tag,"login with code")
        ObjectsExt.logErrorWhenEquals(this, code, "WeChatLoginAuthorizer login")
        checkOwnerAndBind {
            remoteApi.weChatLogin(code, {
                // The caller receives the value returned by saveUserInfo rather than the raw
                // response, and this call passes true as its third argument.
                val userResp = LoginAuthSaveUserInfo.saveUserInfo(tag, it, true)
                resultSucceed(userResp)
            },{
                resultFailed(it)
            })
        }
    }

    override fun onWeChatAuthorized(code: String) {
        login(code)
    }
}
