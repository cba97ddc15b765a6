package com.jaltetro.nativeapp.feature.camera

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceView
import kotlin.math.roundToInt

/**
 * A simple [SurfaceView] whose width and height can be set to any "Size"from a
 * [android.util.Size] retrieved from a camera.
 */
class AutoFitSurfaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr) {

    private var aspectRatio = 0f

    /**
     * Sets the aspect ratio for this view and the fixed size of its surface. The size of the
     * view will be measured based on the ratio calculated from the parameters.
     *
     * @param width  Relative horizontal size.
     * @param height Relative vertical size.
     */
    fun setAspectRatio(width: Int, height: Int) {
        // Zero is rejected as well as negatives, so after any call aspectRatio is nonzero and 0
        // can mean "no ratio set yet".
        require(width > 0 && height > 0) { "Size cannot be negative" }
        aspectRatio = width.toFloat() / height.toFloat()
        // The surface buffer keeps this exact size, whatever size onMeasure gives the view.
        holder.setFixedSize(width, height)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        // With no ratio set, the view simply takes the size offered by the parent.
        if (0f == aspectRatio) {
            setMeasuredDimension(width, height)
        } else {
            // Performs center-crop transformation of the camera frames
            val actualRatio: Float = if (width > height) {
                aspectRatio
            } else {
                // In portrait the ratio is inverted so it is compared as view width over height.
                1f / aspectRatio
            }
            // Grows one side so the view covers the parent, cropping the overflow. E.g. ratio 4/3
            // in a 1080x1920 view: actualRatio 0.75, 1080 < 1440, so the view measures 1440x1920.
            if (width < height * actualRatio) {
                width = (height * actualRatio).roundToInt()
            } else {
                height = (width / actualRatio).roundToInt()
            }
            Log.d(TAG, "Measured dimensions set: $width x $height")
            setMeasuredDimension(width, height)
        }
    }

    companion object {
        private val TAG = AutoFitSurfaceView::class.java.simpleName
    }
}
