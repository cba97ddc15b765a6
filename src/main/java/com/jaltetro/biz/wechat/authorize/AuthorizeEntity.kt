/*
 * Holds one authorization result. respCode says which kind of result it carries, and success is
 * judged only by errCode being 0.
 */
package com.jaltetro.biz.wechat.authorize

data class AuthorizeEntity(
    val code: String? = null,
    val type: Int = 0,
    val respCode: Int = RESP_CODE_AUTH_RESULT,
    /*
     * 二维码图片文件地址
     */
    val respFilePath: String? = null,
    val errCode: Int = 0,
    val errStr: String? = null
) {

    val isAuthorizeSuccess: Boolean
        get() = errCode == 0

    companion object {
        const val RESP_CODE_AUTH_RESULT = 0
        const val RESP_CODE_QR_CODE = 1
        const val RESP_CODE_SCAN_STATUS = 2
    }
}
