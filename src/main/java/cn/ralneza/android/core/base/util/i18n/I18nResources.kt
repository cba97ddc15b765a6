/*
 * Keeps a one-entry cache holding the Resources for the last requested locale. Asking for a
 * different locale rebuilds that Resources object from superResources' configuration and replaces
 * the cached one.
 */
package cn.ralneza.android.core.base.util.i18n

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

class I18nResources(private val superResources: Resources, private val context: Context) {
    private var mLocale: Locale? = null
    private var resources: Resources? = null
    fun getResource(locale: Locale): Resources? {
        // Locales are compared with equals; while mLocale is still null, no non-null locale
        // matches.
        if (mLocale == locale && resources != null) {
            return resources
        }
        mLocale = locale
        // Copied so that superResources keeps its own locale.
        val configuration: Configuration = Configuration(superResources.getConfiguration())
        configuration.setLocale(locale)
        resources = context.createConfigurationContext(configuration).resources
        return resources
    }
}
