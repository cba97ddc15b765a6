package garveto.callback

/**
 * 域名解析回调。
 */
interface GarveToCallback {

    /**
     * 解析成功。
     *
     * @param url 解析后的 url。
     * @param originUrl 原始 url。
     */
    fun onSuccess(url: String, originUrl: String)

    /**
     * 解析失败。
     *
     * @param url 原始 url。
     * @param code 错误码。
     * @param msg 错误信息。
     */
    fun onFail(url: String, code: Int, msg: String)
}
