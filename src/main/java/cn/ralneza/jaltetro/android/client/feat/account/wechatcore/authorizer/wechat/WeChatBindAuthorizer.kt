/*
 * Binds a WeChat account to the current user. Once the base class has validated the code, bind
 * sends it to remoteApi.bindWeChat inside checkOwnerAndBind. On success the returned auth JSON is
 * saved through LoginAuthSaveUserInfo and then reported as the result; on failure the error is
 * passed on.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatcore.authorizer.wechat

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.manager.LoginAuthSaveUserInfo

class WeChatBindAuthorizer : BaseWeChatAuthorizer<String, String>(AuthType.WeChatBind) {

    private fun bind(code: String) {
        checkOwnerAndBind {
            remoteApi.bindWeChat(
                code,
                succeed = { authJson ->
                    LoginAuthSaveUserInfo.saveUserInfo(tag, authJson)
                    resultSucceed(authJson)
                },
                failed = { error ->
                    resultFailed(error)
                }
            )
        }
    }

    override fun onWeChatAuthorized(code: String) {
        bind(code)
    }
}
