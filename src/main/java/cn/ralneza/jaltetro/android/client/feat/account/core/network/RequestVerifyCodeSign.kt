/*
 * Builds the sign value by serializing the map to JSON with Gson and encrypting that text through
 * AESUtils, with the random string as the key argument.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.util.AESUtils
import com.google.gson.Gson

internal class RequestVerifyCodeSign(

    private val map: HashMap<String, Any>,
    private val random: String

) : () -> String {

    override fun invoke(): String {

        // 生成sign
        return AESUtils.encrypt(Gson().toJson(map), random)
    }
}
