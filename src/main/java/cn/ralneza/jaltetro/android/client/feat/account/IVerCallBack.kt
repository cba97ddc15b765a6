package cn.ralneza.jaltetro.android.client.feat.account

import cn.ralneza.jaltetro.android.client.feat.account.auth.AuthData

/**
 * 滑块验证码回调
 *
 */
interface IVerCallBack {
    /**
     * 验证失败
     */
    fun failed(data: AuthData)

    /**
     * 验证成功
     */
    fun success(data: AuthData?)

    /**
     * 用户关闭
     */
    fun userCancel()
}
