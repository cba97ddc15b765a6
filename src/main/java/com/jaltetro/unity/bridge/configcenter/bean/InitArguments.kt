/*
 * Holds the nullable product key, secret and channel passed in for initialization.
 */
package com.jaltetro.unity.bridge.configcenter.bean

data class InitArguments(
    val appProductKey: String?,  //项目key
    val appProductSecret: String?,  //密钥
    val appChannel: String?
)
