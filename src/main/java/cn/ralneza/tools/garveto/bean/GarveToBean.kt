/*
 * A response bean with a string code and message; data may be null.
 */
package cn.ralneza.tools.garveto.bean

import androidx.annotation.Keep

@Keep
data class GarveToBean(
    val code : String,
    val message : String,
    val data : List<List<String>>?
)
