package span

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.widget.TextView

/**
 * Builds styled text piece by piece for a TextView: append a piece, then style it.
 */
class SpanBuilder private constructor(private val textView: TextView?) {

    private val builder = SpannableStringBuilder()
    private var start = 0

    /**
     * Starts a new piece; the setters that follow style this piece.
     */
    fun append(text: CharSequence): SpanBuilder {
        start = builder.length
        builder.append(text)
        return this
    }

    /**
     * Makes the last appended piece clickable; the text view then handles link taps.
     */
    fun setClickSpan(clickSpan: ClickableSpan): SpanBuilder {
        builder.setSpan(clickSpan, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView?.movementMethod = LinkMovementMethod.getInstance()
        return this
    }

    /**
     * Sets the text on the text view and returns it.
     */
    fun create(): SpannableStringBuilder {
        textView?.text = builder
        return builder
    }

    companion object {
        @JvmStatic
        fun with(textView: TextView?): SpanBuilder = SpanBuilder(textView)
    }
}
