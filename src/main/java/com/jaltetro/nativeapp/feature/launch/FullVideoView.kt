/*
 * Makes a VideoView fill the screen while keeping a 9:16 shape. It ignores the parent's measure
 * specs and sizes itself from ScreenSize, enlarging one dimension so the other matches the screen
 * exactly. The result can be larger than the screen in one direction.
 */
package com.jaltetro.nativeapp.feature.launch

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView
import display.ScreenSize
import kotlin.math.roundToInt

class FullVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoView(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthRatio = 9.0
        val heightRatio = 16.0
        var loadWidth = ScreenSize.getWidth().toDouble()
        var loadHeight = ScreenSize.getHeight().toDouble()

        val realRatio = loadWidth / loadHeight
        val videoRatio = widthRatio / heightRatio

        when {
            // Example: a 1080×2400 screen gives a ratio of 0.45, which is below 0.5625, so width
            // becomes 0.5625 × 2400 = 1350.
            realRatio < videoRatio -> {
                //高度适配，裁剪宽度
                loadWidth = videoRatio * loadHeight
            }

            // Example: a 1200×1920 screen gives a ratio of 0.625, which is above 0.5625, so height
            // becomes 1200 / 0.5625 ≈ 2133.
            realRatio > videoRatio -> {
                //宽度适配，裁剪高度
                loadHeight = loadWidth / videoRatio
            }

            else -> {
                //不需要适配

            }
        }

        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(loadWidth.roundToInt(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(loadHeight.roundToInt(), MeasureSpec.EXACTLY)
        )
    }
}
