/*
 * Binds a WeChat account from a QR authorization code without a logged-in session, using the
 * stored biz token in place of a session. The base class hands the code to onAuthed, and bind then
 * runs its request inside checkOwnerAndBind. A missing token ends in a failure posted on the main
 * dispatcher. Otherwise the remote bind response is turned into JSON, stored as user info and
 * returned as the result string.
 */
package cn.ralneza.jaltetro.android.client.feat.account.wechatcore.authorizer.wechat

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.manager.LoginAuthSaveUserInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider.UserInfoProviderProtocol
import com.google.gson.Gson
import com.tencent.mm.opensdk.utils.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * @description: 微信绑定服务 不登录
 */
class WeChatQrBindWithOutLoginAuthorizer :
    BaseWeChatQrAuthorizer<String, String>(AuthType.WeChatQrBindWithNoLogin) {

    override fun onAuthed(code: String) {
        bind(code)
    }

    private fun bind(code: String) {
        AccountLogger.d(tag, "bind with code")
        checkOwnerAndBind {
            val userToken = UserInfoProviderProtocol.getBizToken()
            // A null or empty token reports the failure from a new main-dispatcher coroutine and
            // returns from the lambda early, so bindWeChatWithBizToken is never called.
            if (userToken.isNullOrEmpty()) {
                return@checkOwnerAndBind CoroutineScope(
                    Dispatchers.Main + SupervisorJob()
                ).launch {
                    resultFailed(
                        OperationError(
                            10000,
                            "when not login bind wechat bizToken is empty"
                        )
                    )
                }
            }

            remoteApi.bindWeChatWithBizToken(code, userToken, {
                Log.d(tag, "bind succeed!")
                // The device is marked as bound to a mobile number before the user info is saved
                // and the result is delivered.
                UserInfoProviderProtocol.markingDeviceBindMobile(true)
                // The response is serialized with Gson and trimmed, and that one string is both
                // saved and passed to resultSucceed.
                val json = Gson().toJson(it)
                val userInfoStr = json.trim()
                LoginAuthSaveUserInfo.saveUserInfo(tag, userInfoStr)
                resultSucceed(userInfoStr)
            }, {
                Log.d(tag, "bind failed!")
                resultFailed(it)
            })
        }
    }
}
