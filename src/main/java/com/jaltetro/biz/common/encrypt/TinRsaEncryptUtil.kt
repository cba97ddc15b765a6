package com.jaltetro.biz.common.encrypt

import cn.ralneza.jaltetro.android.client.feat.account.util.RSAUtils

/**
 * RSA public-key encryption (RSA/ECB/PKCS1Padding, Base64 key and result), done by the account
 * module's RSAUtils.
 */
object TinRsaEncryptUtil {

    @JvmStatic
    @Throws(Exception::class)
    fun encryptByPublicKey(data: String, publicKey: String): String? = RSAUtils.encrypt(data, publicKey)
}
