/*
 * Turns agreement content into styled text by finding every occurrence of each agreement item's
 * text and putting a clickable span and a colour span over the same range. A private helper finds
 * the occurrence ranges, and toDefault wraps a plain item in the default item type.
 */
package com.jaltetro.lib.privacy.extension

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt
import com.jaltetro.lib.privacy.build.AgreementContent
import com.jaltetro.lib.privacy.build.AgreementEventListener
import com.jaltetro.lib.privacy.build.PrivacyAgreementUrl
import com.jaltetro.lib.privacy.item.AgreementItem
import com.jaltetro.lib.privacy.item.DefaultAgreementItem
import com.jaltetro.lib.privacy.item.IAgreementItem

/**
 * Returns the start/end index pairs of each occurrence of [delimiter].
 */
private fun CharSequence.splitReturnIndexPair(delimiter: String, ignoreCase: Boolean, limit: Int): List<Pair<Int, Int>> {
    val ret = mutableListOf<Pair<Int, Int>>()
    var currentOffset = 0
    do {
        val index = indexOf(delimiter, currentOffset, ignoreCase)
        // A limit of 1 gives an empty list.
        if (index == -1 || limit == 1) {
            break
        }
        // The next search starts after the match, so matches never overlap: "ab ab" with delimiter
        // "ab" gives (0,2) and (3,5), and each end is exclusive, as setSpan expects.
        currentOffset = index + delimiter.length
        ret.add(Pair(index, currentOffset))
        // A positive limit keeps at most limit - 1 pairs, while 0 or less keeps every match.
        if (limit > 0 && ret.size == limit - 1) {
            break
        }
    } while (true)
    return ret
}

fun AgreementItem.toDefault(): IAgreementItem {
    return DefaultAgreementItem(this)
}

/**
 *  获取处理后的协议
 */
internal fun AgreementContent.toSpannableStringBuilder(
        @ColorInt textColor: Int,
        eventListener: AgreementEventListener?,
        privacyAgreementUrl: PrivacyAgreementUrl
): SpannableStringBuilder {
    val localContent = content
    val stringBuilder = SpannableStringBuilder(localContent)

    // With no options object or no list, the builder is returned with no spans. Each value in the
    // map is styled, and a phrase that occurs several times gets spans at every place.
    agreementItemsOption?.getMAgreementItemList()?.values?.forEach {
        // The match is case-sensitive and limit 0 finds all occurrences; the click span and the
        // colour span share the same exclusive range.
        localContent.splitReturnIndexPair(it.text, false, 0).forEach { pair ->
            //处理点击事件

            stringBuilder.setSpan(
                    AgreementClickableSpan(eventListener, it.text, it.getUrl(privacyAgreementUrl)),
                    pair.first, pair.second,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            //处理颜色渲染
            stringBuilder.setSpan(
                    ForegroundColorSpan(textColor),
                    pair.first, pair.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    return stringBuilder
}
