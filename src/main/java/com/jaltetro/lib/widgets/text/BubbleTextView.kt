/*
 * Shows a TextView whose text can be surrounded by up to four icons, each with its own width and
 * height. The drawables, widths and heights arrays are parallel and indexed by BubbleEnum ordinal,
 * following the 左 上 右 下 order. onDraw first shifts the whole canvas so that the text and its icons
 * sit near the view's center. It then lets the TextView draw the text and places each icon around
 * the text's measured center, compoundDrawablePadding away from it. The setters only update the
 * arrays and post a redraw; actual placement always happens in onDraw.
 */
package com.jaltetro.lib.widgets.text

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

import com.jaltetro.lib.widgets.base.R

class BubbleTextView(context: Context, set: AttributeSet?) : AppCompatTextView(context, set) {
    private val TAG = "BubbleTextView"

    // 左 上 右 下
    private val drawables: Array<Drawable?> = arrayOfNulls(4)
    // 左 上 右 下
    private val widths = intArrayOf(0, 0, 0, 0)
    // 左 上 右 下
    private val heights = intArrayOf(0, 0, 0, 0)
    /**
     * Holds the listener for the OnIconClickListener interface below.
     */
    private var iconClickListener: OnIconClickListener? = null

    init {

        gravity = Gravity.CENTER

        // Sizes come from attributes in pixels and default to 0, so an icon given without a size
        // is drawn with empty bounds.
        val typedArray = context.obtainStyledAttributes(set, R.styleable.BubbleTextView, 0, 0)

        drawables[0] = typedArray.getDrawable(R.styleable.BubbleTextView_leftDrawable)
        drawables[1] = typedArray.getDrawable(R.styleable.BubbleTextView_topDrawable)
        drawables[2] = typedArray.getDrawable(R.styleable.BubbleTextView_rightDrawable)
        drawables[3] = typedArray.getDrawable(R.styleable.BubbleTextView_bottomDrawable)

        widths[0] = typedArray.getDimensionPixelSize(R.styleable.BubbleTextView_leftDrawableWidth, 0)
        widths[1] = typedArray.getDimensionPixelSize(R.styleable.BubbleTextView_topDrawableWidth, 0)
        widths[2] = typedArray.getDimensionPixelSize(R.styleable.BubbleTextView_rightDrawableWidth, 0)
        widths[3] = typedArray.getDimensionPixelSize(R.styleable.BubbleTextView_bottomDrawableWidth, 0)

        heights[0] = typedArray.getDimensionPixelSize(R.styleable.BubbleTextView_leftDrawableHeight, 0)
        heights[1] = typedArray.getDimensionPixelSize(R.styleable.BubbleTextView_topDrawableHeight, 0)
        heights[2] = typedArray.getDimensionPixelSize(R.styleable.BubbleTextView_rightDrawableHeight, 0)
        heights[3] = typedArray.getDimensionPixelSize(R.styleable.BubbleTextView_bottomDrawableHeight, 0)

        widths.forEach {
            Log.d(TAG, "w = $it")
        }
        typedArray.recycle()
    }

    /**
     * The shift is half the icon extent on each axis, so the icons' space is split around the
     * center. For example, a left icon 40 wide with padding 8 and no right icon gives x = (40 + 8)
     * / 2 = 24.
     */
    private fun translateText(canvas: Canvas, padding: Int) {
        var x = 0
        var y = 0

        // With icons on both sides, only the width difference counts: left 40 and right 20 give x
        // = 10, and equal widths give no shift.
        if (drawables[0] != null && drawables[2] != null) {
            x = (widths[0] - widths[2]) / 2
        } else if (drawables[0] != null) {
            x = (widths[0] + padding) / 2
        } else if (drawables[2] != null) {
            x = -(widths[2] + padding) / 2
        }

        if (drawables[1] != null && drawables[3] != null) {
            y = (heights[1] - heights[3]) / 2
        } else if (drawables[1] != null) {
            y = (heights[1] + padding) / 2
        } else if (drawables[3] != null) {
            y = -(heights[3] + padding) / 2
        }

        // The canvas is not saved before this, so both super.onDraw and the icon drawing below use
        // the shifted origin.
        canvas.translate(x.toFloat(), y.toFloat())
    }

    override fun onDraw(canvas: Canvas) {
        val padding = compoundDrawablePadding

        // 整体bitmap 进行偏移，让中间内容接近中心位置
        translateText(canvas, padding)
        super.onDraw(canvas)
        // 如果有文字的话，表示中心点为文本中心点
        val centerX: Float = (width.toFloat() + paddingLeft - paddingRight) / 2
        val centerY: Float = (height.toFloat() + paddingTop - paddingBottom) / 2

        // 文本宽度的一半
        var textWidthHalf = 0F
        if (text != null) {
            val paint = paint
            // Measures the text, or the hint when the text is empty, or "" when there is no hint,
            // then halves the result.
            textWidthHalf = paint.measureText(if (text.toString().isEmpty())
                if (hint == null) {""} else {hint.toString()}
            else text.toString()) / 2
        }

        // 文本高度的一半，fontMetrics.ascent为负数
        val fontMetrics = paint.fontMetrics
        // Ascent is negative, so descent minus ascent is the full line height.
        val textHeightHalf = (fontMetrics.descent - fontMetrics.ascent) / 2

        if (drawables[0] != null) {
            // Places the icon's right edge padding pixels left of the text start. For example,
            // centerX 90, textWidthHalf 30, padding 8 and width 24 give a left edge of 28 and
            // bounds 28..52.
            val hight = (centerX - padding - textWidthHalf - widths[0]).toInt()
            val top = (centerY - heights[0] / 2.0).toInt()
            drawables[0]!!.setBounds(hight, top, hight + widths[0], top + heights[0])
            // save and restore keep each drawable's drawing from changing the canvas state for the
            // next icon.
            canvas.save()
            drawables[0]!!.draw(canvas)
            canvas.restore()
        }

        if (drawables[2] != null) {
            val left = (centerX + textWidthHalf + padding).toInt()
            val top = (centerY - heights[2] / 2.0).toInt()
            drawables[2]!!.setBounds(left, top, left + widths[2], top + heights[2])
            canvas.save()
            drawables[2]!!.draw(canvas)
            canvas.restore()
        }

        if (drawables[1] != null) {
            val left: Int = (centerX - widths[1] / 2.0).toInt()
            // This is the top icon's bottom edge, so its bounds extend upward by its height.
            val top = (centerY - textHeightHalf - padding).toInt()
            drawables[1]!!.setBounds(left, top - heights[1], left + widths[1], top)
            canvas.save()
            drawables[1]!!.draw(canvas)
            canvas.restore()
        }
        if (drawables[3] != null) {
            val left = (centerX - widths[3] / 2.0).toInt()
            // This is the bottom icon's top edge, padding pixels below the text's lower
            // half-height.
            val bottom = (centerY + textHeightHalf + padding).toInt()
            drawables[3]!!.setBounds(left, bottom, left + widths[3], bottom + heights[3])
            canvas.save()
            drawables[3]!!.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * @param gravity 不同图标的位置，参考 [com.jaltetro.lib.widgets.text.BubbleEnum]
     */
    fun removeDrawable(gravity: BubbleEnum) {
        // Width and height stay stored. translateText and onDraw skip a null slot, so they have no
        // effect until a drawable is set again.
        drawables[gravity.ordinal] = null
        postInvalidate()
    }

    /**
     * @param gravity 不同图标的位置，参考 [com.jaltetro.lib.widgets.text.BubbleEnum]
     * @param drawable
     * @param width 宽度
     * @param height 高度
     */
    fun setDrawable(gravity: BubbleEnum, drawable: Drawable?, width: Int, height: Int) {
        // These bounds are replaced in onDraw, which recomputes position from the stored width and
        // height.
        drawable?.setBounds(0, 0, width, height)
        drawables[gravity.ordinal] = drawable
        this.widths[gravity.ordinal] = width
        this.heights[gravity.ordinal] = height

        postInvalidate()
    }

    /**
     * @param drawables 图标数组
     * @param widths 图标宽度数组
     * @param heights 图标高度数组
     */
    fun setDrawables(drawables: Array<Drawable?>, widths: IntArray, heights: IntArray) {
        // Any array shorter than 4 rejects the whole call, and nothing is copied. Longer arrays
        // contribute only their first four entries.
        if (drawables.size < 4) {
            Log.e(TAG, "drawable 数组小于4")
            return
        }
        if (widths.size < 4) {
            Log.e(TAG, "widths 数组小于4")
            return
        }
        if (heights.size < 4) {
            Log.e(TAG, "heights 数组小于4")
            return
        }
        for (i in 0..3) {
            this.drawables[i] = drawables[i]
            this.widths[i] = widths[i]
            this.heights[i] = heights[i]
        }
        postInvalidate()
    }

    /**
     * 设置图标的宽高
     *
     * @param gravity 不同图标的位置，参考 [com.jaltetro.lib.widgets.text.BubbleEnum]
     * @param width
     * @param height
     */
    fun setIconSize(gravity: BubbleEnum, width: Int, height: Int) {
        // Only a position that already has a drawable takes a new size; otherwise the call just
        // logs.
        if (drawables[gravity.ordinal] != null) {
            widths[gravity.ordinal] = width
            heights[gravity.ordinal] = height
            postInvalidate()
        } else {
            Log.e(TAG, "gravity: $gravity 的drawable为空")
        }

    }

    /**
     * Callback that reports which icon position was clicked.
     */
    interface OnIconClickListener {

        /**
         * 图标被点击时回调
         *
         * @param view
         * @param gravity 不同图标的位置，参考 [com.jaltetro.lib.widgets.text.BubbleEnum]
         */
        fun onClick(view: BubbleTextView?, gravity: BubbleEnum)
    }
}
