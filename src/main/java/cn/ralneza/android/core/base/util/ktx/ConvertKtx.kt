package cn.ralneza.android.core.base.util.ktx

import com.blankj.utilcode.util.d

fun Int.dp(): Int {
    return d.c(this)
}

fun Float.dp(): Float {
    return d.c(this)
}

/**
 * Returns the value unchanged, since it is already in pixels.
 */
fun Int.px(): Int = this

fun Float.px(): Float = this

fun Int.sp(): Int = d.d(this)

fun Float.sp(): Float = d.d(this)
