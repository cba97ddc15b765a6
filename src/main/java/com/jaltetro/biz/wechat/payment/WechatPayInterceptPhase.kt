/*
 * Phases where interception can happen; PayBefore is the only one defined.
 */
package com.jaltetro.biz.wechat.payment

enum class WechatPayInterceptPhase {
    PayBefore, // 开始支付阶段
}
