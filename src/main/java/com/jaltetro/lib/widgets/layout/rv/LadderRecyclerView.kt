/*
 * Draws children in reverse index order, so where items overlap, a lower-indexed child, the
 * leftmost one in the staircase layout, is drawn on top of later ones.
 */
package com.jaltetro.lib.widgets.layout.rv

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * <p> 自定义RecyclerView，开启了setChildrenDrawingOrderEnabled(true)，子View按倒序绘制 </p>
 */
class LadderRecyclerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {

    init {
        setChildrenDrawingOrderEnabled(true)
    }

    override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int): Int {
        if (childCount == 0) {
            return super.getChildDrawingOrder(childCount, drawingPosition)
        }
        // 让View从后往前绘制
        return childCount - drawingPosition - 1
    }
}
