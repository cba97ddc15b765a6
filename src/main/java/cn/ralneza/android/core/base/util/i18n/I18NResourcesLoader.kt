/*
 * Looks up resources for an explicit locale without changing the app's locale. Every getter goes
 * through getResources, which builds a Resources object from the application context with that
 * locale and caches it per Locale. The map is never cleared, so each locale's Resources is kept
 * for the life of the process. The overloads that take a String locale convert it with
 * Language2Locale and fall back to the default locale.
 */
package cn.ralneza.android.core.base.util.i18n

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import com.blankj.utilcode.util.Utils
import java.util.Locale

object I18NResourcesLoader {

    /**
     * Keyed by Locale equality, so Locale.ENGLISH and Locale("en") share one entry.
     */
    private val resourcesMap: MutableMap<Locale, Resources> = HashMap()

    fun getBoolean(id: Int, locale: Locale): Boolean {
        return getResources(locale).getBoolean(id)
    }

    fun getColor(id: Int, locale: Locale): Int {
        return getResources(locale).getColor(id)
    }

    fun getDimension(id: Int, locale: Locale): Float {
        return getResources(locale).getDimension(id)
    }

    fun getDrawable(id: Int, locale: Locale): Drawable {
        return getResources(locale).getDrawable(id)
    }

    fun getIntArray(id: Int, locale: Locale): IntArray {
        return getResources(locale).getIntArray(id)
    }

    fun getInteger(id: Int, locale: Locale): Int {
        return getResources(locale).getInteger(id)
    }

    fun getResources(locale: Locale): Resources {
        val resources = resourcesMap[locale]
        return resources ?: run {
            // Starts from a copy of the app configuration, so the only difference from the app's
            // resources is the locale.
            val configuration = Configuration(Utils.getApp().resources.configuration)
            configuration.setLocale(locale)
            val configurationContext = Utils.getApp().createConfigurationContext(configuration)
            val newResource = configurationContext.resources
            // Cached before returning, so later calls for this locale skip building a new context.
            resourcesMap[locale] = newResource
            return configurationContext.resources
        }
    }

    fun getString(id: Int, locale: Locale): String {
        return getResources(locale).getString(id)
    }

    fun getStringArray(id: Int, locale: Locale): Array<String> {
        return getResources(locale).getStringArray(id)
    }

    fun getText(id: Int, locale: Locale): CharSequence {
        return getResources(locale).getText(id)
    }

    fun getTextArray(id: Int, locale: Locale): Array<CharSequence> {
        return getResources(locale).getTextArray(id)
    }


    /**
     * The theme is passed through for theme-dependent drawables; null means no theme.
     */
    fun getDrawable(id: Int, theme: Resources.Theme?, locale: Locale): Drawable? {
        return getResources(locale).getDrawable(id, theme)
    }


    fun getString(id: Int, locale: String?): String {
        // Only "en-US" maps to a locale; any other tag, or null, falls back to
        // Locale.getDefault().
        val lc = Language2Locale.getLocale(locale) ?: Locale.getDefault()
        return getResources(lc).getString(id)
    }


    fun getText(id: Int, def: CharSequence?, locale: Locale): CharSequence? {
        return getResources(locale).getText(id, def)
    }

    fun getString(id: Int, formatArgs: Array<Any?>, locale: Locale): String {
        // The array is spread into getString's vararg, so it fills the format placeholders in
        // order.
        return getResources(locale).getString(id, *formatArgs)
    }

    fun getString(id: Int, locale: String?, vararg formatArgs: Any?): String {
        val lc = Language2Locale.getLocale(locale) ?: Locale.getDefault()
        return getResources(lc).getString(id, *formatArgs)
    }
}
