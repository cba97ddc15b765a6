/*
 * Base for clickable agreement text spans: subclasses supply onClick, and the link is drawn in a
 * fixed colour with no underline.
 */
package com.jaltetro.nativeapp.login.widget

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * 可点击的协议内容
 */
abstract class AgreementSpan : ClickableSpan() {
    open override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor("#25BFFF")
        ds.isUnderlineText = false
    }
}
