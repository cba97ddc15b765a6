/*
 * Turns a one-key login token into a login through phoneLoginAli. On success it saves the user
 * info and reports the saved value; failures go to resultFailed. A null token triggers no call and
 * no result.
 */
package cn.ralneza.jaltetro.android.client.feat.account.onekey.author

import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.AuthType
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.Authorizer
import cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.manager.LoginAuthSaveUserInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger

class ALiOneKeyLoginAuthorizer : Authorizer<String, String>(AuthType.ALiOneKeyLogin) {
  override fun onAuthorize(token: String?) {
    token?.let {
      remoteApi.phoneLoginAli(token, {
        AccountLogger.d(tag, "phone login succeed!")
        val saved = LoginAuthSaveUserInfo.saveUserInfo(tag, it, true)
        resultSucceed(saved)
      }, {
        resultFailed(it)
      })
    }
  }

}
