/*
 * Wraps content in a box whose nested-scroll events go to a SwipeRefreshNestedScrollConnection,
 * which receives the refresh and load-more callbacks and the pixel thresholds. The shared
 * SwipeRefreshState's progress offset and location then decide how much padding the content gets
 * and where the indicator is drawn. Once the swipe is no longer in progress, the offset animates
 * to the indicator height while loadState is 1 or 2, or back to 0 otherwise.
 */
package com.jaltetro.lib.widgets.layout.swiperefresh

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.min

@Composable
fun SwipeRefresh(
    state: SwipeRefreshState,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    modifier: Modifier = Modifier,
    refreshTriggerDistance: Dp = 120.dp,
    indicationHeight: Dp = 56.dp,
    minIndicationHeight: Dp = 30.dp,
    refreshEnabled: Boolean = true,
    indicator: @Composable BoxScope.(Modifier, SwipeRefreshState, Dp) -> Unit,
    content: @Composable (Modifier) -> Unit
) {
    // The sizes are converted to pixels because progress.offset and the connection thresholds are
    // compared in pixels.
    val refreshTriggerPx = with(LocalDensity.current) { refreshTriggerDistance.toPx() }
    val indicationHeightPx = with(LocalDensity.current) { indicationHeight.toPx() }
    // This effect restarts each time the swipe flag flips, and it only acts when the flag becomes
    // false.
    LaunchedEffect(state.isSwipeInProgress) {
        if (!state.isSwipeInProgress) {
            // handle drag cancelled
            state.animateOffsetTo(0f)
        }
    }
    val scope = rememberCoroutineScope()
    // rememberUpdatedState lets the remembered connection call the latest lambdas without being
    // rebuilt when the caller passes new ones.
    val currentOnRefresh by rememberUpdatedState(newValue = onRefresh)
    val currentOnLoadMore by rememberUpdatedState(newValue = onLoadMore)
    // The connection is recreated only when state or scope changes, so its accumulated fields
    // survive recomposition.
    val nestedScrollConnection = remember(state, scope) {
        SwipeRefreshNestedScrollConnection(
            state = state,
            coroutineScope = scope,
            onRefresh = { currentOnRefresh() },
            onLoadMore = { currentOnLoadMore() }
        )
    }
    // These values are reassigned on every recomposition so that changed parameters reach the same
    // connection instance.
    nestedScrollConnection.refreshEnabled = refreshEnabled
    nestedScrollConnection.refreshTrigger = refreshTriggerPx
    nestedScrollConnection.indicatorHeight = indicationHeightPx
    BoxWithConstraints(modifier = modifier.nestedScroll(nestedScrollConnection)) {
        if (!state.isSwipeInProgress) {
            // if user do not drag anymore, then reset the indicator state and offset
            // load states 1 and 2 keep the indicator visible
            val refreshing = state.loadState == 1 ||
                state.loadState == 2
            // Keyed on refreshing, so the animation restarts only when loadState moves into or out
            // of {1, 2}, not on every recomposition.
            LaunchedEffect(refreshing) {
                val targetSwipeOffset = when (state.loadState) {
                    1, 2 -> indicationHeightPx
                    else -> 0f
                }
                // The animation runs from the current offset over 300 ms. The fraction is offset
                // over trigger, capped at 1; for example, 60 px over a 120 px trigger gives 0.5.
                animate(
                    initialValue = state.progress.offset,
                    targetValue = targetSwipeOffset,
                    animationSpec = tween(300)
                ) { value, _ ->
                    if (!state.isSwipeInProgress) {
                        // only update the progress while the user is not dragging
                        state.progress = state.progress.copy(
                            offset = value,
                            fraction = min(1f, value / refreshTriggerPx)
                        )
                    }
                }
            }
        }
        // The pixel offset is converted back to Dp for padding, which pushes the content away from
        // the side where the indicator sits.
        val offsetDp = with(LocalDensity.current) { state.progress.offset.toDp() }
        // location 1: indicator above the content, 2: indicator below the content
        val contentModifier = when (state.progress.location) {
            1 -> Modifier.padding(top = offsetDp)
            2 -> Modifier.padding(bottom = offsetDp)
            else -> Modifier
        }
        content(contentModifier)
        // min drag distance to show indicator
        val minIndicationHeightPx = with(LocalDensity.current) { minIndicationHeight.toPx() }
        // Location 0 never shows an indicator, and short drags stay hidden until the offset
        // reaches the minimum height.
        if (state.progress.location != 0 &&
            state.progress.offset >= minIndicationHeightPx
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(refreshTriggerDistance)
                    .graphicsLayer {
                        // translationY positions the trigger-height box so that its edge follows
                        // the drag offset.
                        this.translationY = if (
                            state.progress.location == 2
                        ) {
                            // The box's top sits offset pixels above the bottom edge. For example,
                            // with maxHeight 2000 and offset 150, it sits at 1850.
                            constraints.maxHeight.toFloat() - state.progress.offset
                        } else {
                            // The box's bottom edge lands at the offset. For example, with offset
                            // 60 and trigger 120, the box is at -60 and its bottom is at 60.
                            state.progress.offset - refreshTriggerPx
                        }
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // The indicator aligns to the box bottom for location 1 and to the top otherwise,
                // so it stays beside the content edge.
                indicator(
                    Modifier
                        .align(
                            if (state.progress.location == 1) {
                                Alignment.BottomStart
                            } else {
                                Alignment.TopStart
                            }
                        ),
                    state,
                    indicationHeight
                )
            }
        }
    }
}
