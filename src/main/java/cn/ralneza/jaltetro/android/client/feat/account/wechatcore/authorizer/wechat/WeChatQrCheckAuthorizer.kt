/*
 * Asks the server about the WeChat account behind a QR authorization code and returns its Boolean
 * answer. Inside checkOwnerAndBind, the success and failure callbacks of checkWeChat pass straight
 * to resultSucceed and resultFailed with nothing stored locally.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatcore.authorizer.wechat

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger

class WeChatQrCheckAuthorizer :
    BaseWeChatQrAuthorizer<String, Boolean>(AuthType.WeChatQrCheck) {

    override fun onAuthed(code: String) {
        check(code)
    }


    private fun check(code: String) {
        AccountLogger.d(tag, "bind with code")
        checkOwnerAndBind {
            remoteApi.checkWeChat(
                code,
                {
                    resultSucceed(it)
                },
                {
                    resultFailed(it)
                }
            )
        }
    }
}
