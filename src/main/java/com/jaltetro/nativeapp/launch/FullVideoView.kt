/*
 * A VideoView that ignores the video's aspect ratio and takes the full size its parent allows.
 */
package com.jaltetro.nativeapp.launch

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.VideoView

class FullVideoView: VideoView {
    constructor(context: Context): this(context, null)
    constructor(context: Context,attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context,attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Uses the spec sizes as they are, so the video is stretched to fill the space instead of
        // letterboxed.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec))
    }
}
