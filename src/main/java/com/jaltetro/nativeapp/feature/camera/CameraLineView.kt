/*
 * Draws a white alignment overlay for photographing a page: two vertical lines inset 15% from each
 * side, horizontal lines that split the height evenly, and four centred hint lines. Every position
 * is recomputed from the current width and height in each onDraw, so the overlay follows any
 * resize without extra state.
 */
package com.jaltetro.nativeapp.feature.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import density.DensityUtils

class CameraLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 画竖线
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * mVerticalStartX, mHorizontalStartY and mHorizontalStepY are scratch values that each onDraw
     * overwrites; nothing else reads them.
     */
    private var mVerticalStartX: Float = 0f
    //左右占比
    private val mHorizontalGap: Float = 0.15f
    // 画横线
    private val mHorizontalLineCount: Int = 2
    private var mHorizontalStartY: Float = 0f
    private var mHorizontalStepY: Float = 0f
    // 画提醒文字
    private val mTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val mHint1 = "请平行纸面拍摄，"
    private val mHint2 = "文字对齐参考线，"
    private val mHint3 = "一次拍摄一整页，"
    private val mHint4 = "尽量包含题号信息"

    init {
        mPaint.color = Color.WHITE
        // Stroke width and text size are converted from dp and sp, so they scale with screen
        // density.
        mPaint.strokeWidth = DensityUtils.dp2px(1f)
        mTextPaint.color = Color.WHITE
        mTextPaint.textSize = DensityUtils.sp2px(18f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 左线
        mVerticalStartX = width * mHorizontalGap
        // Example: with width 1000 the left line is at x=150, and the right line drawn next is at
        // x=850.
        canvas.drawLine(
            mVerticalStartX,
            0f,
            mVerticalStartX,
            height.toFloat(),
            mPaint
        )
        // 右线
        mVerticalStartX = width * (1 - mHorizontalGap)
        canvas.drawLine(
            mVerticalStartX,
            0f,
            mVerticalStartX,
            height.toFloat(),
            mPaint
        )
        // 横向线
        mHorizontalStepY = height / (mHorizontalLineCount + 1).toFloat()
        // With two lines and height 900, the step is 300, so lines fall at y=300 and y=600, which
        // divides the view into three equal bands.
        for (i in 1..mHorizontalLineCount) {
            mHorizontalStartY = i * mHorizontalStepY
            canvas.drawLine(
                0f,
                mHorizontalStartY,
                width.toFloat(),
                mHorizontalStartY,
                mPaint
            )
        }
        // 文字
        if (TextUtils.isEmpty(mHint2)) {
            val x1 = (width - mTextPaint.measureText(mHint1)) / 2
            val y1 = (height - (mTextPaint.ascent() + mTextPaint.descent())) / 2
            canvas.drawText(mHint1, x1, y1, mTextPaint)
        } else {
            // Each hint is centred horizontally by subtracting its measured width from the view
            // width and halving the rest.
            val x1 = (width - mTextPaint.measureText(mHint1)) / 2
            // ascent is negative, so halving height minus (ascent + descent) centres the glyphs
            // vertically; the four lines are then offset by -2.4, -0.8, +0.8 and +2.4 text sizes,
            // a 1.6 pitch that is symmetric about the centre, e.g. ±43.2 and ±129.6 px at a 54 px
            // text size.
            val y1 =
                (height - (mTextPaint.ascent() + mTextPaint.descent())) / 2 - mTextPaint.textSize * 2.4f
            canvas.drawText(mHint1, x1, y1, mTextPaint)

            val x2 = (width - mTextPaint.measureText(mHint2)) / 2
            val y2 =
                (height - (mTextPaint.ascent() + mTextPaint.descent())) / 2 - mTextPaint.textSize * 0.8f
            canvas.drawText(mHint2, x2, y2, mTextPaint)

            val x3 = (width - mTextPaint.measureText(mHint3)) / 2
            val y3 =
                (height - (mTextPaint.ascent() + mTextPaint.descent())) / 2 + mTextPaint.textSize * 0.8f
            canvas.drawText(mHint3, x3, y3, mTextPaint)

            val x4 = (width - mTextPaint.measureText(mHint4)) / 2
            val y4 =
                (height - (mTextPaint.ascent() + mTextPaint.descent())) / 2 + mTextPaint.textSize * 2.4f
            canvas.drawText(mHint4, x4, y4, mTextPaint)
        }
    }
}
