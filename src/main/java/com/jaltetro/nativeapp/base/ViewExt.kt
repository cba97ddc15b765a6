/*
 * This click extension runs the block only when the debounce window since the last accepted click
 * has passed. Every click is reported to the Sensors auto-track helper, whether or not the block
 * ran.
 */
package com.jaltetro.nativeapp.base

import android.os.SystemClock
import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

fun View.click(debounceTime: Long = 600, block: (v: View) -> Unit) {
    this.setOnClickListener(object : View.OnClickListener {
        // Each listener keeps its own time, and it starts at 0 so the first click always runs.
        private var lastClickTime: Long = 0

        // Hook SDK自动埋点
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            // A debounceTime of 0 turns debouncing off and never records a time.
            if(debounceTime == 0L){
                block(v)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }

            // With the default 600 ms, a click at 1000 ms and another at 1400 ms gives 400 < 600,
            // so the second is ignored. The window counts from the last accepted click only.
            if (SystemClock.elapsedRealtime() - lastClickTime < debounceTime) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            } else {
                block(v)
            }

            lastClickTime = SystemClock.elapsedRealtime()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    })
}
