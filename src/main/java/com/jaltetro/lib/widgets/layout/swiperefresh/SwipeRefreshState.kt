/*
 * Holds the swipe-refresh indicator's Compose-observed state: load state, drag flag, progress and
 * offset. The offset lives in an Animatable, and both ways of moving it go through one
 * MutatorMutex.
 */
package com.jaltetro.lib.widgets.layout.swiperefresh

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.math.abs
import kotlin.math.min

/**
 * State of [SwipeRefresh]: loadState 0 idle, 1 refreshing, 2 loading more.
 */
@Stable
class SwipeRefreshState(loadState: Int = 0) {
    private val offsetAnimatable = Animatable(0f)
    private val mutatorMutex = MutatorMutex()

    var loadState: Int by mutableStateOf(loadState)

    var isSwipeInProgress: Boolean by mutableStateOf(false)
        internal set

    var progress: SwipeProgress by mutableStateOf(SwipeProgress())
        internal set

    // 手势拖动的偏移量: 顶部为正, 底部为负
    val indicatorOffset: Float get() = offsetAnimatable.value

    internal suspend fun animateOffsetTo(offset: Float) {
        // A new mutate cancels one still running, so a drag delta stops an in-flight animation.
        mutatorMutex.mutate { offsetAnimatable.animateTo(offset) }
    }

    internal suspend fun dispatchScrollDelta(delta: Float, location: Int, refreshTrigger: Float) {
        mutatorMutex.mutate {
            offsetAnimatable.snapTo(offsetAnimatable.value + delta)
            val offset = abs(offsetAnimatable.value)
            // Example: an offset of -120 with refreshTrigger 80 gives an absolute offset of 120
            // and a fraction capped at 1; an offset of 40 gives 0.5.
            progress = SwipeProgress(location, offset, min(1f, offset / refreshTrigger))
        }
    }
}
