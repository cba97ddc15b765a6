/*
 * Replaces the WeChat account linked to the current user by sending the code from
 * onWeChatAuthorized to remoteApi.changeWeChat inside checkOwnerAndBind.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatcore.authorizer.wechat

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager

class WeChatChangeAuthorizer:BaseWeChatAuthorizer<String,String>(AuthType.WeChatChange){
    private fun changeWeChat(code: String){
        checkOwnerAndBind {
            remoteApi.changeWeChat(code, {
                // A successful change logs the user out before the result is reported to the
                // caller.
                AccountCoreManager.me.logout()
                resultSucceed(it)
            },{
                resultFailed(it)
            })
        }
    }
    override fun onWeChatAuthorized(code: String) {
        changeWeChat(code)
    }
}
