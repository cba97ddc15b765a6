/*
 * Binds a phone number for a ShanYan login and reports the outcome through the Authorizer result
 * callbacks. With no bizToken, the request goes to the check-code binding call; otherwise the
 * token and bizToken go to the one-key binding call. Both success paths log, pass the user data to
 * LoginAuthSaveUserInfo.saveUserInfo and call resultSucceed, while failures go straight to
 * resultFailed.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.shanyan

import android.text.TextUtils
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.manager.LoginAuthSaveUserInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.onekey.bean.AliOneKeyBindRequestData

/**
 * Binds a phone number via ShanYan, either by check code or with a one-key biz token.
 */
internal abstract class ShanYanBindAuthorizer<T>
    : Authorizer<T, String>(AuthType.ShanyanPhoneBind){

    /**
     * A null data returns without any remote call, so neither resultSucceed nor resultFailed
     * fires.
     */
    fun bind(data: AliOneKeyBindRequestData?,token:String){
        data?.also {
            if(TextUtils.isEmpty(it.bizToken)) {
                remoteApi.bindPhoneByCheckCode(
                    token, { userData ->
                        AccountLogger.d(
                            tag,
                            "phone login succeed!"
                        )

                        // Here the return value of saveUserInfo is dropped and the raw userData is
                        // reported.
                        LoginAuthSaveUserInfo.saveUserInfo(tag,userData)
                        resultSucceed(userData)

                    }, this::resultFailed
                )
            } else {
                remoteApi.oneKeyLoginTryBindShanYan(
                    token,
                    it.bizToken!!, { userData ->
                        AccountLogger.d(
                            tag,
                            "phone login succeed!"
                        )

                        val result = LoginAuthSaveUserInfo.saveUserInfo(tag,userData, true)
                        resultSucceed(result)

                    }, this::resultFailed
                )
            }
        }
    }


}
