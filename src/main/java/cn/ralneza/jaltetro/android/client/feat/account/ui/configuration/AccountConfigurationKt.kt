/*
 * Renders a PrivacyConfiguration into a TextView as text with tappable links. It reads the link
 * color from the theme, builds the text (optionally inserting an extra arg's name), then gives
 * each link name a PrivacyAgreementClickableSpan carrying its url, color, sensor and callback.
 */
@file:JvmName("AccountConfigurationKt")

package cn.ralneza.jaltetro.android.client.feat.account.ui.configuration

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.TextView

import cn.ralneza.jaltetro.android.client.feat.account.basic.buried.PageSensor
import cn.ralneza.jaltetro.android.client.feat.account.ui.R
import cn.ralneza.jaltetro.android.client.feat.account.ui.click.PrivacyAgreementClickableSpan

fun PrivacyConfiguration.renderPrivacyAgreement(
    tv: TextView,
    arg: PrivacyAgreementConfigurationArg? = null,
    sensor: PageSensor? = null,
    onClick: ((url: String) -> Unit)? = null,
) {
    // The TypedArray is recycled as soon as the color is read; #ff9500 is used when the theme
    // lacks the attribute.
    val typedArray = tv.context.obtainStyledAttributes(R.styleable.ThemeAccount)
    val color = typedArray.getColor(
        R.styleable.ThemeAccount_account_login_privacy_agreement_text_link_color, Color.parseColor("#ff9500")
    )
    typedArray.recycle()

    val builder = if (args.isEmpty()) {
        StringBuilder(privacyContent)
    } else {
        // Splitting on the first link name and rejoining puts arg's name just before that name's
        // first occurrence. For example, "Agree A and A" with first name A and arg B becomes
        // "Agree BA and A". If A never occurs, "BA" is appended at the end.
        if (arg == null) StringBuilder(privacyContent)
        else privacyContent.split(args.first().name).let { list ->
            if (list.isEmpty()) {
                null
            } else {
                StringBuilder().apply {
                    append(list[0])
                    append(arg.name)
                    append(args.first().name)
                    for (index in 1 until list.size) {
                        if (index > 1) append(args.first().name)
                        append(list[index])
                    }
                }
            }
        }
    }

    // For a null builder and a non-null arg, the text is rebuilt as the agree-with string, then
    // arg's name, then privacyContent with that prefix removed.
    val tempBuilder = builder ?: arg?.let {
        val text = tv.context.getString(R.string.account_privacy_agree_with)
        StringBuilder(text).apply {
            append(it.name)
            append(privacyContent.removePrefix(text))
        }
    } ?: builder!!

    val span = SpannableString(tempBuilder).apply {
        arg?.let {
            processSpan(this, it, color, sensor, onClick)
        }
        args.forEach {

            processSpan(this, it, color, sensor, onClick)
        }
    }

    // Clickable spans respond to taps only with this movement method set.
    tv.movementMethod = LinkMovementMethod.getInstance()
    tv.text = span

}

private fun processSpan(
    span: SpannableString,
    arg: PrivacyAgreementConfigurationArg,
    color: Int,
    sensor: PageSensor? = null,
    onClick: ((url: String) -> Unit)? = null,
) {
    // Only the first occurrence of a name is linked, and a name missing from the text gets no
    // span.
    val start = span.indexOf(arg.name)
    val end = start + arg.name.length
    if (start == -1) {
        return
    }
    span.setSpan(
        PrivacyAgreementClickableSpan(
            arg.url,
            color,
            sensor,
            arg.name,
            onClick
        ), start, end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}
