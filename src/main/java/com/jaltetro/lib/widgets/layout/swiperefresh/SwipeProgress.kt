/*
 * Immutable value holding a swipe's location, offset and fraction, all zero by default.
 */
package com.jaltetro.lib.widgets.layout.swiperefresh

import androidx.compose.runtime.Immutable

@Immutable
data class SwipeProgress(
    val location: Int = 0,// 此时手势是从哪一边开始的 NONE/START/END
    val offset: Float = 0f,
    val fraction: Float = 0f
)
