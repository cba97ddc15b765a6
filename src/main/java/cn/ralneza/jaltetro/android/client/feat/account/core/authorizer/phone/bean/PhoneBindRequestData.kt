/*
 * Pairs a phone request payload with the token it is sent under and a flag naming which kind of
 * token that is.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean

import android.text.TextUtils
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager

class PhoneBindRequestData<T>(
    var isLogin: Boolean,
    var bizToken: String,
    val data: T
) {
    companion object {
        fun <T> createPhoneBindRequestData(
            bizToken: String?,
            data: T
        ): PhoneBindRequestData<T> {
            val isLogin: Boolean
            // A null or empty bizToken falls back to the login token and sets isLogin to true.
            // Otherwise the given bizToken is kept and isLogin is false.
            val finalBizToken = if (TextUtils.isEmpty(bizToken)) {
                isLogin = true;
                AccountCoreManager.me.getLoginToken()
            } else {
                isLogin = false;
                bizToken!!
            }
            return PhoneBindRequestData(isLogin, finalBizToken, data)
        }
    }
}
