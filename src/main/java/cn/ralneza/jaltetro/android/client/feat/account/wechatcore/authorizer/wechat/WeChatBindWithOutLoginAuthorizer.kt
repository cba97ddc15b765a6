/*
 * Binds a WeChat account for a user who is not logged in, combining the authorization code from
 * onWeChatAuthorized with the stored biz token inside checkOwnerAndBind. A null or empty token
 * fails with code 10000. Otherwise a successful remote bind marks the device as mobile-bound,
 * saves the response and reports it.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatcore.authorizer.wechat

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.manager.LoginAuthSaveUserInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class WeChatBindWithOutLoginAuthorizer:BaseWeChatAuthorizer<String,String>(AuthType.WeChatBindWithNoLogin) {
    private fun bind(code: String) {
        checkOwnerAndBind {
            val bizToken= UserInfoProviderProtocol.getBizToken()
            when(bizToken){
                // Binding without login needs a biz token; report failure when it is missing
                null,""->{
                    // The failure is launched on Dispatchers.Main in a new SupervisorJob scope, so
                    // resultFailed runs on the main thread.
                    CoroutineScope(Dispatchers.Main + SupervisorJob()).launch {
                        resultFailed(OperationError(10000, "when not login bind wechat bizToken is empty"))
                    }
                }
                else->{
                    remoteApi.bindWeChatWithBizToken(code, bizToken, {
                        UserInfoProviderProtocol.markingDeviceBindMobile(true)
                        // The response object is serialized with Gson and trimmed, and this one
                        // string is both saved and passed to resultSucceed.
                        val userResp = Gson().toJson(it).trim()
                        LoginAuthSaveUserInfo.saveUserInfo(tag, userResp)
                        resultSucceed(userResp)
                    }, {
                        resultFailed(it)
                    })
                }
            }

        }
    }
    override fun onWeChatAuthorized(code: String) {
        bind(code)
    }
}
