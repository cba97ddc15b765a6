/*
 * Request payload for the update check: channel, version code, md5 and version name, each empty or
 * zero by default.
 */
package cn.ralneza.jaltetro.android.common.upgrade.network.bean

import androidx.annotation.Keep

@Keep
data class CheckUpdateRequestBean constructor(
    /**
     * 渠道名称
     */
    var channel:String="",

    /**
     * 应用版本号
     */
    var code:Int=0,

    /**
     * 手机安装包
     */
    var md5:String = "",

    /**
     * 应用版本名称
     */
    var  version:String="") : RequestBodyTransformBean()
