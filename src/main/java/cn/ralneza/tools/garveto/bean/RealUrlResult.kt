/*
 * A result bean whose url and isSuccess are nullable with defaults; isSuccess can change.
 */
package cn.ralneza.tools.garveto.bean

import androidx.annotation.Keep

@Keep
data class RealUrlResult(
    val code:Int,
    val message:String,
    val url:String? = "",
    var isSuccess:Boolean? = false

)
