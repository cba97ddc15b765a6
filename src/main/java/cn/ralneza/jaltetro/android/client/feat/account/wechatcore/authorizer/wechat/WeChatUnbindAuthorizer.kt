/*
 * Removes the WeChat binding from the account without any QR step. Unlike the QR authorizers it
 * extends Authorizer directly, and onAuthorize ignores its argument.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatcore.authorizer.wechat

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.manager.LoginAuthSaveUserInfo

/**
 * @description: 微信解绑服务
 */
class WeChatUnbindAuthorizer :
    Authorizer<String, String>(AuthType.WeChatUnbind) {

    override fun onAuthorize(any: String?) {
        checkOwnerAndBind {
            remoteApi.unbindWeChat(
                {
                    // The response is saved as user info before that same value is delivered as
                    // the success result.
                    LoginAuthSaveUserInfo.saveUserInfo(tag, it)
                    resultSucceed(it)
                }, {
                    resultFailed(it)
                }
            )
        }
    }

}
