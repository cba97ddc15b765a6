/*
 * Holds whether the mini program leads login, plus extra QR parameters.
 */
package cn.ralneza.jaltetro.android.client.feat.account.manager

data class MainlyByMiniProgram(
    //是否由小程序主导登录，默认禁用；
    var enable: Boolean = false,
    //额外二维码参数
    val extraQrParams: Map<String, Any> = mutableMapOf(),
)
