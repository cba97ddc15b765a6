/*
 * Draws a horizontal progress bar with a centered label on top: the percentage while progress is
 * below max, and a success string once progress equals max. The constructor reads the text color,
 * size and success string from XML attributes into a single Paint. onDraw reads that Paint on
 * every frame. The public setters change the success text or the Paint and then request a redraw.
 */
package com.jaltetro.lib.widgets.progress

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ProgressBar

import com.jaltetro.lib.widgets.base.R

class DownloadProgressView(context: Context, attributeSet: AttributeSet) : ProgressBar(context, attributeSet,
    android.R.attr.progressBarStyleHorizontal) {

    /**
     * Initial color; the same value is the fallback when the attribute is absent.
     */
    private var textColor = -0x1
    /**
     * Default size from a dimension resource, used as the fallback for the size attribute.
     */
    private var textSize = context.resources.getDimension(R.dimen.widget_text_size_small)
    private val paint = Paint()
    /**
     * Success label. A missing or empty attribute is replaced from a string resource at the end of
     * init, so onDraw gets a value.
     */
    private var successText: String?

    init {
        val ta: TypedArray = context.obtainStyledAttributes(attributeSet, R.styleable.DownloadProgressView, 0, 0)
        textColor = ta.getColor(R.styleable.DownloadProgressView_dpv_text_color, -0x1)
        textSize = ta.getDimension(R.styleable.DownloadProgressView_dpv_text_size, textSize)
        successText = ta.getString(R.styleable.DownloadProgressView_dpv_text_success)
        ta.recycle()

        paint.color = textColor
        paint.textSize = textSize
        paint.textAlign = Paint.Align.CENTER

        if (TextUtils.isEmpty(successText)) {
            successText = context.resources.getString(R.string.widget_download_success)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The label switches only on exact equality; for example, progress 37 with max 100 draws
        // "37%".
        var text = if (progress == max) {
            successText
        } else {
            "$progress%"
        }

        val fontMetrics = paint.fontMetrics
        val top = fontMetrics.top //为基线到字体上边框的距离
        val bottom = fontMetrics.bottom //为基线到字体下边框的距离
        // fontMetrics.top is negative and bottom positive, so this centers the text box
        // vertically; for example, height 40, top -20 and bottom 6 give (40 + 20 - 6) / 2 = 27.
        val baseLineY = ((height - top - bottom) / 2) //基线中间点的y轴计算公式

        paint.textAlign = Paint.Align.CENTER
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        canvas.drawText(text!!, (width / 2).toFloat(), baseLineY, paint)
    }

    /**
     * Uses invalidate, which must run on the UI thread, while the color and size setters use
     * postInvalidate.
     */
    fun setText(text: String) {
        successText = text
        invalidate()
    }

    fun setTextColor(textColor: Int) {
        this.textColor = textColor
        paint.color = textColor
        postInvalidate()
    }

    fun setTextSize(textSize: Float) {
        this.textSize = textSize
        paint.textSize = textSize
        postInvalidate()
    }
}
