package com.jaltetro.biz.wechat.payment

/**
 * With no onProceed given, proceed() does nothing.
 */
data class WechatPayInterceptData @JvmOverloads constructor(
    val wechatPayRequest: WechatPayRequest,
    val wechatPayInterceptPhase: WechatPayInterceptPhase,
    private val onProceed: () -> Unit = {}
) {
    /**
     * 放行
     * */
    fun proceed() {
        onProceed.invoke()
    }
}
