/*
 * Gathers WebView launch options into one Bundle through chained setters and opens either
 * WebViewActivity or WebViewDialogFragment with it. The container builder is the one passed in,
 * else the one held by WebViewConfigManager, else a DefaultWebContainerBuilder after a warning.
 */
package com.jaltetro.lib.webview

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.jaltetro.lib.webview.config.DefaultWebContainerBuilder
import com.jaltetro.lib.webview.config.IWebContainerBuilder
import com.jaltetro.lib.webview.config.IWebListenerBuilder
import com.jaltetro.lib.webview.config.WebViewConfigManager
import timber.log.Timber

class WebViewLauncher {

  class Builder {

    /**
     * The keys written here are the ones the WebView screens read, such as "url" and
     * "screenOrientation".
     */
    private val arguments = Bundle()

    private var webListenerBuilder: IWebListenerBuilder? = null


    fun setUrl(url: String): Builder {
      arguments.putString("url", url)
      return this
    }

    fun setTitle(title: String): Builder {
      arguments.putString("title", title)
      return this
    }

    fun setOrientation(orientation: Int): Builder {
      arguments.putInt("screenOrientation", orientation)
      return this
    }

    fun setFullScreen(fullScreen: Boolean): Builder {
      arguments.putBoolean("fullScreen", fullScreen)
      return this
    }

    fun setToolbarPadding(padding: Int): Builder {
      arguments.putInt("toolbarPadding", padding)
      return this
    }

    fun setShowNavigationBar(show: Boolean): Builder {
      arguments.putBoolean("showNavigationBar", show)
      return this
    }

    fun setToolbarMoreButtonVisible(visible: Boolean): Builder {
      arguments.putBoolean("moreButtonVisible", visible)
      return this
    }

    fun setToolbarCloseButtonVisible(visible: Boolean): Builder {
      arguments.putBoolean("closeButtonVisible", visible)
      return this
    }

    fun setToolbarTitleVisible(visible: Boolean): Builder {
      arguments.putBoolean("titleVisible", visible)
      return this
    }

    fun setObjectId(objectId: String): Builder {
      arguments.putString("objectId", objectId)
      return this
    }

    /**
     * Uses the same Bundle, so a key such as "url" overwrites the value set by setUrl.
     */
    fun setCustomParams(key: String, value: String): Builder {
      arguments.putString(key, value)
      return this
    }

    /**
     * Only launchWebViewActivity passes this listener on.
     */
    fun setWebListener(listener: IWebListenerBuilder): Builder {
      this.webListenerBuilder = listener
      return this
    }

    fun launchWebViewActivity(context: Context, builder: IWebContainerBuilder? = null) {
      // The explicit argument wins over the globally configured builder.
      val b = builder ?: WebViewConfigManager.webViewParams?.builder
      if (b == null) {
        Timber.w("WebView Error:open WebView must be contains WebViewContainer builder")
      }
      WebViewActivity.launch(context, arguments, b ?: DefaultWebContainerBuilder(), webListenerBuilder)
    }

    fun launchWebViewFragment(fragmentManager: FragmentManager, builder: IWebContainerBuilder? = null) {

      val b = builder ?: WebViewConfigManager.webViewParams?.builder

      if (b == null) {
        Timber.w("WebView Error:open WebView must be contains WebViewContainer builder")
      }

      // No listener is passed here, so the dialog has no JS interfaces registered from one.
      WebViewDialogFragment.newInstance(
              arguments,
              b ?: DefaultWebContainerBuilder()
      ).show(fragmentManager)
    }

  }


}
