/*
 * Wraps a context so that resource lookups use a copy of the base configuration with the given
 * locale. The Resources object is built lazily on the first getResources call and reused after
 * that.
 */
package cn.ralneza.android.core.base.util.i18n

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

class I18NContextWrapper(context: Context, locale: Locale) : ContextWrapper(context) {

  private var mResources: Resources? = null
  /**
   * Copied so that setting the locale never changes the base context's own configuration.
   */
  private val mOverrideConfiguration = Configuration(baseContext.resources.configuration)

  init {
    mOverrideConfiguration.setLocale(locale)
  }

  override fun getResources(): Resources? {
    return resourcesInternal
  }

  private val resourcesInternal: Resources
    private get() {
      // Created once; later calls return the cached instance.
      if (mResources == null) {
        mResources = createConfigurationContext(
          mOverrideConfiguration
        ).resources
      }
      return mResources!!
    }
}
