/*
 * Converts dp or sp values to pixels through ConvertUtils, while px returns its value unchanged.
 * The Float versions pass through an Int result, so any fractional pixel is lost.
 */
package cn.ralneza.android.core.base.util.ktx

import com.blankj.utilcode.util.ConvertUtils

fun Int.dp(): Int {
    return ConvertUtils.dp2px(this.toFloat())
}

fun Float.dp(): Float {
    return ConvertUtils.dp2px(this).toFloat()
}

fun Int.px(): Int = this

fun Float.px(): Float = this

fun Int.sp(): Int = ConvertUtils.sp2px(this.toFloat())

fun Float.sp(): Float = ConvertUtils.sp2px(this).toFloat()
