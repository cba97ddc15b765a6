/*
 * Logs in through remoteApi.miniProgramLogin with the input string inside checkOwnerAndBind, then
 * checks the response before reporting it: when loopLoginStatu is 1, the user summary must be
 * present and is saved under tag.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.miniprogram

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.manager.LoginAuthSaveUserInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.OperationError
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.MiniProgramLoginData

class MiniProgramLoginAuthorizer : Authorizer<String, MiniProgramLoginData>(AuthType.MiniProgramLogin) {
    /**
     * Reports the error to mCallback, if one is set, and then calls releaseSelf.
     */
    override fun resultFailed(error: OperationError) {
        mCallback?.onOperateFailed(error)
        releaseSelf()
    }
    override fun onAuthorize(data: String?) {
        checkOwnerAndBind {
           // A null input is sent as an empty string.
           remoteApi.miniProgramLogin(data?: "",  { miniProgramInfo ->
                val userInfoStr = miniProgramInfo.userLoginSummaryInfo?.takeUnless { it.isJsonNull }?.toString() ?: ""
                val loopLoginStatu = miniProgramInfo.loopLoginStatu
                // When the status is 1 and the summary is absent or JSON null, userInfoStr is
                // empty, so the call fails with code 10100.
                if (loopLoginStatu != null && loopLoginStatu == 1 && userInfoStr.isEmpty()) {
                    resultFailed(OperationError(10100, "\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e \u72b6\u6001\u6b63\u5e38\uff0c\u4f46\u662f\u7528\u6237\u4fe1\u606f\u4e3a\u7a7a"))
                } else {
                    if (loopLoginStatu != null && loopLoginStatu == 1) {
                        // Any other status, or a null status, skips saving but still succeeds.
                        LoginAuthSaveUserInfo.saveUserInfo(tag, miniProgramInfo.userLoginSummaryInfo?.toString() ?: "")
                    }
                    resultSucceed(miniProgramInfo)
                }
            }, this::resultFailed)
        }
    }
}
