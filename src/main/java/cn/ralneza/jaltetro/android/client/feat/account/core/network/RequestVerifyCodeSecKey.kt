/*
 * Produces the sec-key value by passing the random string and the fixed key string below to
 * RSAUtils.encrypt. As a () -> String, an instance can be passed wherever such a function is
 * expected.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.network

import cn.ralneza.jaltetro.android.client.feat.account.util.RSAUtils

internal class RequestVerifyCodeSecKey(

    private val random: String

) : () -> String {

    override fun invoke(): String {

        // 加密sec-key
        return RSAUtils.encrypt(
            random,
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCBfwIR0jz5ICqAKo3/LjZL7qiPor9z98JImy2EsG3e7uByvTyCE2EFXW0nlzhoCfAO3CXz8uVQOIg3RqpoPQbiuGAOfH6PdAEQdHMSNVaNvBzEbgcestE9m1WcK0sCgzeNvidzxkcvH5jphY8v1dO0W1mrGGViRvFviASaWATp4QIDAQAB"
        )
    }
}
