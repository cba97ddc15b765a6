/*
 * Callbacks reporting whether a WeChat share succeeded or failed, with an error code.
 */
package com.jaltetro.biz.wechat.share

interface IWeChatShareMessageListener {

    // 微信分享结果监听
    fun shareMessageSuccess()

    // 分享请求发送失败 (详见错误码)
    fun shareMessageFail(errCode: Int, errMsg: String)
}
