package com.jaltetro.biz.wechat.authorize

/**
 *Describe: 微信授权监听
 */
interface IWeChatAuthorizeListener {
    /**
     * 授权中
     */
    fun authorizing()

    /**
     * 成功
     */
    fun authorizeSuccess(entity: AuthorizeEntity)

    /**
     * 失败
     */
    fun authorizeFail(type: Int, errMsg: String)

    /**
     * 授权时获取二维码
     */
    fun authorizeQrCode(imgPath: String?, imageData: ByteArray?)
}
