/*
 * Asks the server to check the WeChat account behind an authorization code, then reports the
 * Boolean reply through resultSucceed or the error through resultFailed.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatcore.authorizer.wechat

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType

class WeChatCheckAuthorizer:BaseWeChatAuthorizer<String,Boolean>(AuthType.WeChatCheck){

    private fun check(code: String){
        checkOwnerAndBind {
            remoteApi.checkWeChat(code,{
                resultSucceed(it)
            },{
                resultFailed(it)
            })
        }

    }
    override fun onWeChatAuthorized(code: String) {
       check(code)
    }

}
