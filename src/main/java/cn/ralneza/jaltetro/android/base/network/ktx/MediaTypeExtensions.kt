/*
 * Classifies an OkHttp media type as text-like content, and every predicate returns false for
 * null. Subtype checks lower-case with the default locale and match by substring, so
 * application/vnd.api+json counts as JSON.
 */
package cn.ralneza.jaltetro.android.base.network.ktx

import java.util.Locale
import okhttp3.MediaType

fun MediaType?.isParseable(): Boolean {
    return this != null &&
        (isText() || isPlain() || isJson() || isForm() || isHtml() || isXml())
}

fun MediaType?.isText(): Boolean {
    return this?.type == "text"
}

fun MediaType?.isPlain(): Boolean {
    return this?.subtype?.lowercase(Locale.getDefault())?.contains("plain") == true
}

fun MediaType?.isJson(): Boolean {
    return this?.subtype?.lowercase(Locale.getDefault())?.contains("json") == true
}

fun MediaType?.isForm(): Boolean {
    return this?.subtype?.lowercase(Locale.getDefault())?.contains("x-www-form-urlencoded") == true
}

fun MediaType?.isHtml(): Boolean {
    return this?.subtype?.lowercase(Locale.getDefault())?.contains("html") == true
}

fun MediaType?.isXml(): Boolean {
    return this?.subtype?.lowercase(Locale.getDefault())?.contains("xml") == true
}
