/*
 * Wraps a click listener so it runs at most once per 600 ms, counted from the last click let
 * through; the lambda constructor feeds the same path.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.click

import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 防止重复点击的点击监听
 */
class OnSingleClickListener(private val onClickListener: View.OnClickListener) :
    View.OnClickListener {

    companion object {
        private const val DELAY_MILLIS = 600L
    }

    private var previousClickTimeMillis: Long = 0

    constructor(listener: (View) -> Unit) : this(
        View.OnClickListener { v ->
            listener(v)
        }
    )

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // With the stored time at 1000, a click at 1400 is dropped and one at 1600 passes; the
        // first click passes because the stored time starts at 0.
        if (currentTimeMillis >= previousClickTimeMillis + DELAY_MILLIS) {
            previousClickTimeMillis = currentTimeMillis
            onClickListener.onClick(v)
        }
        // Tracking runs for every click, dropped ones included.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)

    }
}
