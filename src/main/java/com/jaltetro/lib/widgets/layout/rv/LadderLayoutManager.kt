/*
 * Lays out RecyclerView items as a horizontal staircase: each item overlaps the previous one by
 * leftOffset pixels and sits ladderH pixels higher, starting at the bottom left. onLayoutChildren
 * builds the first screenful, either forward from the start or a pending position, or backward
 * from a pending position near the end. That first layout records the top of item 0 (lTop), a top
 * bound (hTop), the slope tan and screenMaxItem. scrollHorizontallyBy calls fill to add views at
 * the leading edge and clamp the scroll at the ends. It then shifts all children by the consumed
 * amount, moves them vertically along the slope via getVDistance, and recycles views that left the
 * screen.
 */
package com.jaltetro.lib.widgets.layout.rv

import android.graphics.PointF
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.LayoutManager
import androidx.recyclerview.widget.RecyclerView.LayoutParams
import androidx.recyclerview.widget.RecyclerView.Recycler
import androidx.recyclerview.widget.RecyclerView.SmoothScroller.ScrollVectorProvider
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import timber.log.Timber

/**
 * 实现阶梯布局效果
 */
class LadderLayoutManager(
    private val ladderH: Int,
    private val leftOffset: Int,
    private val vSpace: Int = 0
) : LayoutManager(),
    ScrollVectorProvider {

    /**
     * Decorated size of item 0, set in onMeasure; the width sizes this manager, the height is only
     * logged.
     */
    private var mItemWidth: Int = 0
    private var mItemHeight: Int = 0
    /**
     * Top of position 0 from the first start layout that places it; getVDistance stops downward
     * shifts relative to it.
     */
    private var lTop: Int = 0
    /**
     * Set once, while still 0, after the first start layout; it is the top of the rightmost item
     * in handleEndPosition and the upper bound for upward shifts in getVDistance.
     */
    private var hTop: Int = 0

    /**
     * 正切值
     */
    private var tan: Float = 0.0f

    private var openLog = true

    /**
     * Running sum of the fractional vertical pixels dropped by getVDistance; each time it reaches
     * 1, one extra pixel is shifted.
     */
    private var precision: Double = 0.0

    /**
     * 屏幕最多可展示个数
     */
    private var screenMaxItem: Int = 0

    /**
     * 滑动 dx
     */
    private fun fill(dx: Int, recycler: Recycler): Int {
        // Horizontal distance still to cover with new views; each added view reduces it by its
        // width minus the overlap.
        var tempDx: Int = abs(dx)
        val curDx = abs(dx)

        val viewCache: List<RecyclerView.ViewHolder> = recycler.scrapList
        val count: Int = viewCache.size

        // 1. 计算锚点
        var left: Int = 0
        var right: Int = 0
        var top: Int = 0
        var fillPosition: Int = -1
        // Returns the distance to scroll: dx when it can be taken in full, or a clamped value when
        // the end of the data would pass an edge; 0 with no children.
        if (dx > 0) {
            // 如果dx>0 那么填充右边
            val anchorView = getChildAt(childCount - 1) ?: return 0
            val anchorPos = getPosition(anchorView)
            val anchorRight = getDecoratedRight(anchorView)
            // The next item sits one step higher than the anchor and overlaps its right edge by
            // leftOffset.
            top = anchorView.top - ladderH
            left = anchorRight - leftOffset
            fillPosition = anchorPos + 1
            // 越界检测
            if (fillPosition >= itemCount && anchorRight - curDx < width) {
                log("fill == " + (anchorRight - width))
                return anchorRight - width
            }
            // The anchor still reaches past the right edge after this scroll, so no new view is
            // needed.
            if (anchorRight - curDx > width) {
                return dx
            }
        }

        if (dx < 0) {
            // 如果dx<0 那么填充左边
            val anchorView = getChildAt(0) ?: return 0
            val anchorPos = getPosition(anchorView)
            val anchorLeft = getDecoratedLeft(anchorView)
            // The previous item sits one step lower, and its right edge overlaps the anchor's left
            // edge by leftOffset.
            top = anchorView.top + ladderH
            right = leftOffset + anchorLeft
            // 向右滑动
            fillPosition = anchorPos - 1
            // 越界检测
            if (fillPosition < 0 && anchorLeft + curDx > 0) {
                return anchorLeft
            }
            if (anchorLeft + curDx < 0) {
                return dx
            }
        }

        // 2. 循环填充
        while (tempDx > 0) {
            // 越界检测
            if (fillPosition in 0 until itemCount) {
                val scrap = recycler.getViewForPosition(fillPosition)
                if (dx > 0) {
                    addView(scrap)
                } else {
                    addView(scrap, 0)
                }
                measureChild(scrap, 0, 0)
                if (dx > 0) {
                    right = left + getDecoratedMeasuredWidth(scrap)
                } else {
                    left = right - getDecoratedMeasuredWidth(scrap)
                }
                layoutDecorated(
                    scrap,
                    left,
                    top,
                    right,
                    top + getDecoratedMeasuredHeight(scrap)
                )
                if (dx > 0) {
                    left += getDecoratedMeasuredWidth(scrap)
                    fillPosition++
                } else {
                    right -= getDecoratedMeasuredWidth(scrap)
                    fillPosition--
                }
                // fillPosition already names the following item; when it falls outside the
                // adapter, continue goes back to the range check, which breaks the loop.
                if (fillPosition < 0 || fillPosition >= itemCount) {
                    continue
                }
                // A view after position 0 covers its width minus the leftOffset overlap; e.g.
                // width 130 and leftOffset 30 consume 100.
                tempDx -= (getDecoratedMeasuredWidth(scrap) - (if (fillPosition == 0) 0 else leftOffset)
                        )

            } else {
                break
            }
        }
        return dx
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
    }

    override fun onLayoutChildren(recycler: Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        // Every attached child goes to scrap so the code below rebuilds the visible views from
        // scratch.
        detachAndScrapAttachedViews(recycler)
        // Lays out forward from the pending position when a screenful fits after it, or from 0
        // when none is pending. Otherwise it lays out backward from it against the right edge.
        if (mPendingPosition == -1 || mPendingPosition + screenMaxItem < state.itemCount) {
            handleStartPosition(recycler, state)
        } else {
            handleEndPosition(mPendingPosition, recycler, state)
        }
    }

    private fun handleEndPosition(
        anchorPos: Int,
        recycler: Recycler,
        state: RecyclerView.State
    ) {
        log("handleEndPosition")
        // Lays out backward from anchorPos: it sits flush with the right edge at hTop, and each
        // earlier item is one step lower and overlaps by leftOffset, until the width is used or
        // position 0 is placed.
        var totalSpace = width - paddingRight
        var top = hTop
        var right = width
        var leftPos = anchorPos
        while (totalSpace > 0 && leftPos >= 0) {
            val scrap: View = recycler.getViewForPosition(leftPos)
            addView(scrap, 0)
            measureChild(scrap, 0, 0)
            val w: Int = getDecoratedMeasuredWidth(scrap)
            val h: Int = getDecoratedMeasuredHeight(scrap)
            // Each earlier item's right edge is the previous right minus this width plus
            // leftOffset.
            right = if (leftPos == anchorPos) width else right - w + leftOffset
            val left: Int = right - w
            top += if (leftPos == anchorPos) 0 else ladderH
            layoutDecorated(scrap, left, top, right, top + h)
            leftPos--
            totalSpace -= (w - (if (leftPos == state.itemCount - 1) 0 else leftOffset)
                    )

        }
    }

    private fun handleStartPosition(
        recycler: Recycler,
        state: RecyclerView.State
    ) {
        log("handleStartPosition")
        // Lays out forward from position 0 or the pending position, starting ladderH plus vSpace
        // above the bottom; each next item starts leftOffset left of the previous right edge and
        // sits ladderH higher.
        var totalSpace = width - paddingRight
        var left = 0
        var top = height - ladderH - vSpace
        var w = 1
        var h: Int = 1
        var anchorPos = if (mPendingPosition == -1) 0 else mPendingPosition
        var itemCount = 0
        while (totalSpace > 0) {
            if (anchorPos >= state.itemCount) {
                break
            }
            val scrap = recycler.getViewForPosition(anchorPos)
            addView(scrap)
            measureChild(scrap, 0, 0)
            w = getDecoratedMeasuredWidth(scrap)
            h = getDecoratedMeasuredHeight(scrap)
            left -= if (itemCount == 0) 0 else leftOffset
            val right = left + w
            top -= if (itemCount == 0) 0 else ladderH
            val bottom: Int = top + h
            log("w: $w, h: $h, left: $left, right: $right, top: $top, bottom: $bottom")
            layoutDecorated(scrap, left, top, right, bottom)
            // Only position 0 records lTop, and only while it is still 0.
            if (anchorPos == 0 && lTop == 0) {
                lTop = top
            }
            anchorPos++
            itemCount++
            left += getDecoratedMeasuredWidth(scrap)
            // Each item uses its width minus leftOffset of the budget; e.g. width 1080, no right
            // padding, items of 130 and leftOffset 30 place 11 items.
            totalSpace -= (w
                    - (if (itemCount == 0) 0 else leftOffset))
        }
        // Runs only on the first layout that places children: screenMaxItem becomes one less than
        // the items placed, and hTop becomes the last item's top, plus ladderH when that item ends
        // past the right edge.
        if (hTop == 0 && childCount > 0) {
            screenMaxItem = (itemCount - 1)
            hTop = top + if (left > width) ladderH else 0
            logChildCount(recycler)
            // 正切
            tan = (ladderH.toFloat()) / (w - leftOffset)
            log(
                "tan = " + tan + ", vW: " + w + ", height: " + height + ", ladderH: " + ladderH
                        + ", lTop: " + lTop + ", hTop: " + hTop + ", childCount: " + childCount
                        + ", totalSpace: " + totalSpace
            )
        }
    }

    override fun onMeasure(
        recycler: Recycler,
        state: RecyclerView.State,
        widthSpec: Int,
        heightSpec: Int
    ) {
        //这几个状态值不用管
        if (state.itemCount == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec)
            return
        }
        if (state.isPreLayout) {
            return
        }
        // Measures item 0 with the parent's own specs and scraps it again, so its width stands for
        // every item when sizing the view.
        val scrap = recycler.getViewForPosition(0)
        addView(scrap)
        // 调用measure 计算有效宽和有效高
        scrap.measure(widthSpec, heightSpec)
        mItemWidth = getDecoratedMeasuredWidth(scrap)
        mItemHeight = getDecoratedMeasuredHeight(scrap)
        log("itemHxxx = $mItemHeight")
        detachAndScrapView(scrap, recycler)
        // E.g. 5 items of width 130 give a measured width of 650; the height comes from the height
        // spec.
        setMeasuredDimension(mItemWidth * state.itemCount, View.MeasureSpec.getSize(heightSpec))
    }

    override fun isAutoMeasureEnabled(): Boolean {
        return true
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: Recycler, state: RecyclerView.State): Int {
        val consumed = fill(dx, recycler)
        // Shifts content horizontally and then vertically along the slope before recycling, so
        // recycle sees the new positions.
        offsetChildrenHorizontal(-consumed)
        offsetChildrenVertical(getVDistance(dx, consumed))
        recycle(consumed, recycler)
        logChildCount(recycler)
        return consumed
    }

    private fun getVDistance(
        dx: Int,
        dy: Int
    ): Int {
        // 右往左
        if (dx > 0) {
            // Scrolling toward higher positions: no vertical shift once the first child's top
            // reaches lTop plus ladderH (doubled when it is already below the bottom) plus vSpace.
            val rightView = getChildAt(0)
            var offset = ladderH
            if (rightView != null) {
                if (rightView.top >= height) {
                    offset = (offset shl 1)
                }
                if (rightView.top >= lTop + offset + vSpace) {
                    log("\u53f3\u5f80\u5de6 -> \u8d85\u8fc7\u8303\u56f4\uff0ctop: " + rightView.top + ", ltop: " + lTop)
                    return 0
                }
            }
        } else { // 左往右
            val leftView = getChildAt(childCount - 1)
            if (leftView != null) {

                // Scrolling back: no vertical shift once the last child's top is two steps or more
                // above hTop.
                if (leftView.top <= hTop - (ladderH shl 1)) {
                    log("\u5de6\u5f80\u53f3 -> \u8d85\u8fc7\u8303\u56f4, top: " + leftView.top + ", hTop: " + hTop)
                    return 0
                }
            }
        }
        // 当前y轴消耗值
        val tanH = (dy * tan).toDouble()
        // Fractional part of the vertical distance, rounded to two decimals, which integer shifts
        // alone would lose.
        val value =
            BigDecimal(if (dx > 0) abs(tanH - floor(tanH)) else abs(tanH) - floor(abs(tanH))).setScale(
                2, RoundingMode.HALF_DOWN
            )
        precision += value.toFloat()
        // Integer part toward zero, plus one pixel in the scroll direction when carried fractions
        // reach 1; e.g. tan 0.2 and three scrolls of 7 give tanH 1.4 each, shifts 1, 1 and 2,
        // leaving precision about 0.2.
        val tempCy = (if (dx > 0) floor(tanH) else ceil(tanH)).toInt()
        var cy: Number = tempCy
        if (precision >= 1) {
            precision -= 1
            cy = cy.toDouble() + if (dx > 0) 1 else -1
        }
        log("value: $value, tanH: $tanH, dx: $dx, consumed: $dy, cy: $cy, precision: $precision, tempCy: $tempCy")
        return cy.toInt()
    }

    private fun recycle(dx: Int, recycler: Recycler) {
        // Views are collected first and removed after the scan, so removal does not shift the
        // indices being walked.
        val viewsToRecycle = HashSet<View>()
        // 右往左
        if (dx > 0) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // Scrolling toward higher positions removes leading children whose right edge is
                // at or left of 0, stopping at the first visible one.
                if (getDecoratedRight(child!!) > 0) {
                    break
                }
                viewsToRecycle.add(child)
            }
        }
        // 左往右
        if (dx < 0) {
            for (i in childCount - 1 downTo 0) {
                val child = getChildAt(i)
                // Scrolling back removes trailing children that start at or past the right edge.
                if (getDecoratedLeft(child!!) < width) {
                    break
                }
                viewsToRecycle.add(child)
            }
        }
        for (view in viewsToRecycle) {
            removeAndRecycleView(view, recycler)
        }
        viewsToRecycle.clear()
    }

    private fun logChildCount(recycler: Recycler) {
    }

    private fun log(msg: String) {
        if (!openLog) {
            return
        }
        Timber.d(msg)
    }

    override fun scrollToPosition(position: Int) {
        // Out-of-range positions are ignored; a valid one is picked up by onLayoutChildren on the
        // next layout.
        if (position >= 0 && position < itemCount) {
            mPendingPosition = position
            requestLayout()
        }
    }

    /**
     * -1 means no pending position, so layout starts from position 0.
     */
    private var mPendingPosition = -1

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        val scroller = LinearSmoothScroller(recyclerView.context)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    override fun canScrollHorizontally(): Boolean {
        return true
    }

    override fun canScrollVertically(): Boolean {
        return false
    }

    // 返回targetPosition的中心点的向量
    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
        if (childCount == 0) {
            return null
        }
        val firstChildPos = getPosition(getChildAt(0)!!)
        // Only the horizontal sign matters: -1 before the first attached child, 1 otherwise.
        val direction = if (targetPosition < firstChildPos) -1 else 1
        return PointF(direction.toFloat(), 0f)
    }

    fun closeLog(isClose: Boolean) {
        this.openLog = !isClose
    }

    fun findFirstPosition(): Int {
        // Both find methods return 0 when no children are attached.
        val firstChildView = getChildAt(0) ?: return 0
        return getPosition(firstChildView)
    }

    fun findLastPosition(): Int {
        val lastChildView = getChildAt(childCount - 1) ?: return 0
        return getPosition(lastChildView)
    }
}
