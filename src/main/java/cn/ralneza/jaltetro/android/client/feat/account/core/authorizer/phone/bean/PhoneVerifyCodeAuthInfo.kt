/*
 * Carries the phone number, national code, optional human-verification JSON and operation code
 * that are sent when requesting a verify code. The companion lists the operation codes.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.authorizer.phone.bean

import androidx.annotation.Keep
import com.google.gson.Gson

/**
 * 手机号验证码授权信息
 */
@Keep
class PhoneVerifyCodeAuthInfo(
    val phoneNum: String,
    val nationalCode: String,
    val humanVerification: String?,
    val operate: Int
) {

    companion object {

        const val OPERATE_TYPE_LOGIN = 1
        const val OPERATE_TYPE_BIND = 2
        const val OPERATE_TYPE_UNBIND = 3
        const val OPERATE_TYPE_CHANGE = 4
    }

    /**
     * A null humanVerification yields an empty map. Otherwise Gson parses the JSON object into a
     * HashMap and copies it in, so numeric values come back as Double.
     */
    fun humanVerificationToMap(): HashMap<String, Any> {

        val gson = Gson()
        return HashMap<String, Any>().also { map ->
            humanVerification?.let {
                val retMap: HashMap<String, Any> =
                    gson.fromJson(it, map.javaClass)
                map.putAll(retMap)
            }
        }
    }

    override fun toString(): String {
        return "phoneNum: $phoneNum nationalCode: $nationalCode" +
                "  humanVerification: $humanVerification"
    }

}
