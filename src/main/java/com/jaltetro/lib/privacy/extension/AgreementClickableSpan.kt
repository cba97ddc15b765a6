/*
 * Makes an agreement phrase clickable: a tap passes the phrase text and its URL to the listener
 * and is reported to the auto-track helper, and the phrase is drawn without an underline.
 */
package com.jaltetro.lib.privacy.extension

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.jaltetro.lib.privacy.build.AgreementEventListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

internal class AgreementClickableSpan(
        val eventListener: AgreementEventListener?,
        val text: String,
        val url: String?
) : ClickableSpan() {

    @SensorsDataInstrumented
    override fun onClick(widget: View) {
        // A null url reaches the listener as an empty string; with no listener the tap is only
        // tracked.
        eventListener?.onUrlJumpClick(widget.context, text, url ?: "")

        SensorsDataAutoTrackHelper.trackViewOnClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
