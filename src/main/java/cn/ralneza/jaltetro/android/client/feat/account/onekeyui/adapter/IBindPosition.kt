package cn.ralneza.jaltetro.android.client.feat.account.onekeyui.adapter

/**
 * Where the landscape bind page places its centre block and its bind button, in dp.
 */
internal interface IBindPosition {
    fun getScreenCenterHeight(): Int

    fun getLogBtnTop(): Int
}
