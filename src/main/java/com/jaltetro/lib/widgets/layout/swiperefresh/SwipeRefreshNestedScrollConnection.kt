/*
 * Turns nested-scroll drag deltas into a damped pull-to-refresh or load-more indicator offset kept
 * in SwipeRefreshState. onPostScroll claims drag left over by the child and records whether the
 * pull began at the top or the bottom. onPreScroll then takes drags in the opposite direction
 * first, so the indicator retracts before the content scrolls. Both route through onScroll, which
 * halves each delta and clamps it. onPreFling fires the callback on release, and onPostFling
 * clears the side flags for the next gesture.
 */
package com.jaltetro.lib.widgets.layout.swiperefresh

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.roundToInt

internal class SwipeRefreshNestedScrollConnection(
    private val state: SwipeRefreshState,
    private val coroutineScope: CoroutineScope,
    // 存储参数
    private val onRefresh: () -> Unit,
    private val onLoadMore: () -> Unit
) : NestedScrollConnection {

    /**
     * Whether the refresh action is enabled.
     */
    // 是否启用下拉刷新
    var refreshEnabled: Boolean = false

    /**
     * The threshold offset where the refresh would be triggered.
     */
    // 触发滑动刷新的阈值
    var refreshTrigger = 100f

    // 滑动到头后 指示器的高度
    var indicatorHeight = 50f

    // 是否在滑动刷新的顶部(上下文)
    private var isTop = false

    // 是否在滑动刷新的底部(下上文)
    private var isBottom = false

    // Reset the top/bottom flags when a fling ends.
    // 当滑动(手势轨迹)结束时
    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        // Clearing both flags means the next gesture must again leave drag over in onPostScroll
        // before onPreScroll will intercept anything.
        isTop = false
        isBottom = false
        return Velocity.Zero
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        return if (!refreshEnabled || state.loadState != 0) {
            // Refresh is not enabled or is already refreshing/loading, do nothing
            Offset.Zero
        } else if (source == NestedScrollSource.Drag) {
            // Negative y left over means the child ran out while dragging up, so the pull belongs
            // to the bottom; positive y means a pull at the top.
            if (available.y < 0f) {
                if (!isBottom) isBottom = true
                // available 剩余可用Offset
                onScroll(available)
            } else if (available.y > 0f) {
                if (!isTop) isTop = true
                onScroll(available)
            } else {
                Offset.Zero
            }
        } else {
            Offset.Zero
        }
    }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        return if (!refreshEnabled || state.loadState != 0) {
            // Refresh is not enabled or is already refreshing/loading, do nothing
            Offset.Zero
        } else if (source == NestedScrollSource.Drag) {
            // A drag back against an active pull is consumed before the child sees it, so the
            // indicator shrinks toward zero before the content moves.
            if (available.y > 0f && isBottom) {
                onScroll(available)
            } else if (available.y < 0f && isTop) {
                onScroll(available)
            } else {
                Offset.Zero
            }
        } else {
            Offset.Zero
        }
    }

    // 按阻尼把滑动量分发给指示器, 返回被消耗的偏移量
    private fun onScroll(available: Offset): Offset {
        var leftForCurrency = Offset.Zero
        if (isTop || isBottom) {
            if (available.y > 0f && isTop) {
                state.isSwipeInProgress = true
            } else if (available.y < 0f && isBottom) {
                // When the drag runs against the side, the swipe only counts as over once the
                // indicator rounds back to 0.
                state.isSwipeInProgress = true
            } else if (state.indicatorOffset.roundToInt() == 0) {
                state.isSwipeInProgress = false
            }

            // dampingRatio 阻尼系数
            val newOffset = (state.indicatorOffset + available.y * 0.5f).run {
                // Top pulls stay at or above 0 and others at or below 0, so retracting never
                // overshoots the rest position: a top offset of 10 with y -30 gives 10 - 15 = -5,
                // clamped to 0.
                if (isTop) coerceAtLeast(0f) else coerceAtMost(0f)
            }

            // In that example dragConsumed is -10.
            val dragConsumed = newOffset - state.indicatorOffset

            // Changes under half a pixel are ignored and nothing is consumed; otherwise the
            // damping is undone, so the example returns -20 and leaves -10 for the child.
            if (abs(dragConsumed) >= 0.5f) {
                coroutineScope.launch {
                    // refreshTrigger is passed on with the delta, while the firing check in
                    // onPreFling uses indicatorHeight instead.
                    state.dispatchScrollDelta(
                        dragConsumed,
                        // 1: 顶部, 2: 底部
                        if (isTop) 1 else 2,
                        refreshTrigger
                    )
                }
                // Return the consumed Offset
                leftForCurrency = Offset(0f, dragConsumed / 0.5f)
            }
        }
        return leftForCurrency
    }

    // 结束顶部or底部的上下拉刷新
    override suspend fun onPreFling(available: Velocity): Velocity {
        // A callback fires only when idle and the indicator is pulled at least indicatorHeight
        // either way; isTop wins if both flags are set.
        if (state.loadState == 0 && abs(state.indicatorOffset) >= indicatorHeight) {
            // 执行刷新/加载更多
            if (isTop) {
                onRefresh()
            } else if (isBottom) {
                onLoadMore()
            }
        }
        state.isSwipeInProgress = false
        // Returning zero leaves the whole fling velocity for the child.
        return Velocity.Zero
    }
}
