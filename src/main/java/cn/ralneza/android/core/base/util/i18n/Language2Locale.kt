/*
 * Maps the tag "en-US" to Locale.ENGLISH; every other value, including null, gives null.
 */
package cn.ralneza.android.core.base.util.i18n

import java.util.Locale

object Language2Locale {
    fun getLocale(language: String?): Locale? {
        when (language) {
            "en-US" -> {
                return Locale.ENGLISH
            }
        }
        return null
    }
}
