/*
 * Base clickable span for agreement links: subclasses supply onClick, and updateDrawState paints
 * the text in color without the usual underline.
 */
package com.jaltetro.nativeapp.feature.login.widget

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan

abstract class AgreementSpan(
    val agreementName: String = "",
    val color: Int = Color.parseColor("#25BFFF")
) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.apply {
            color = this@AgreementSpan.color
            isUnderlineText = false
        }
    }
}
