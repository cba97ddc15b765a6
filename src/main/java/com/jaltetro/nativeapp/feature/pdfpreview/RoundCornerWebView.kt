/*
 * A WebView subclass whose onDraw only defers to WebView, with @JvmOverloads generating the
 * constructors needed for XML inflation.
 */
package com.jaltetro.nativeapp.feature.pdfpreview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.webkit.WebView

class RoundCornerWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }
}
