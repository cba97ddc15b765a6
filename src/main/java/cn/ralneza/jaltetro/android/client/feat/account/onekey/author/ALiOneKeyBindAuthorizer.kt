/*
 * Runs a one-key phone bind. With an empty or null bizToken it binds using the access token alone;
 * otherwise it tries binding with both tokens. Each success saves the user info, and each failure
 * goes to resultFailed.
 */
package cn.ralneza.jaltetro.android.client.feat.account.onekey.author

import android.text.TextUtils
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.manager.LoginAuthSaveUserInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.onekey.bean.AliOneKeyBindRequestData

class ALiOneKeyBindAuthorizer : Authorizer<AliOneKeyBindRequestData, String>(AuthType.ALiOneKeyBind) {
  override fun onAuthorize(data: AliOneKeyBindRequestData?) {
    // A null request does nothing, so neither resultSucceed nor resultFailed is ever called.
    data?.let {
      if (TextUtils.isEmpty(it.bizToken)) {
        remoteApi.oneKeyBindPhoneALi(data.accessToken, { result ->
          AccountLogger.d(tag, "phone login succeed!")
          LoginAuthSaveUserInfo.saveUserInfo(tag, result)
          resultSucceed(result)
        }, {
          resultFailed(it)
        })
      } else {
        remoteApi.oneKeyLoginTryBind(data.accessToken, data.bizToken!!, { result ->
          AccountLogger.d(tag, "phone login succeed!")
          // Unlike the plain bind path, this path saves with the third argument true and reports
          // the saved value, not the raw response.
          val saveUserInfo = LoginAuthSaveUserInfo.saveUserInfo(tag, result, true)
          resultSucceed(saveUserInfo)
        }, {
          resultFailed(it)
        })
      }
    }
  }
}
