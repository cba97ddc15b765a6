/*
 * Opens a web page inside the app, either as a fragment added to a FragmentActivity or as a
 * standalone activity, by filling the same WebViewLauncher builder with URL, title, orientation,
 * toolbar settings and custom parameters. Both paths turn a null title or objectId into an empty
 * string before handing them on.
 */
package com.jaltetro.bridge.webview

import android.content.Context
import android.content.pm.ActivityInfo
import androidx.fragment.app.FragmentActivity
import com.jaltetro.lib.webview.WebViewLauncher
import timber.log.Timber

object BridgeWebViewHelper {


    /**
     * Defaults give a portrait page with no navigation bar, a close button and no more button;
     * objectId travels in the custom parameters under "objectId".
     */
    fun startFragment(context: Context,
                      url: String,
                      title: String? = null,
                      orientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                      objectId: String? = null,
                      showNavigationBar: Boolean = false
    ) {
        // Only a FragmentActivity has the supportFragmentManager the fragment is launched with;
        // any other Context is logged as an error and nothing opens.
        if (context is FragmentActivity) {
            WebViewLauncher.Builder()
                    .setUrl(url)
                    .setTitle(title ?: "")
                    .setShowNavigationBar(showNavigationBar)
                    .setToolbarCloseButtonVisible(true)
                    .setToolbarMoreButtonVisible(false)
                    .setOrientation(orientation)
                    .setCustomParams("objectId", objectId ?: "")
                    .launchWebViewFragment(context.supportFragmentManager)
        } else {
            Timber.e("context 必须是Fragment")
        }
    }

    /**
     * Unlike startFragment, this shows the toolbar more button and launches from any Context. A
     * null title or objectId is sent as an empty string. showTitleBar shows or hides the title in
     * the toolbar; source travels in the screen's arguments under "source".
     */
    fun starterActivity(context: Context,
                      url: String,
                      title: String? = null,
                      orientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                      objectId: String? = null,
                      showNavigationBar: Boolean = false,
                      source: String? = null,
                      showTitleBar: Boolean = true
    ) {
        // No Context type check is needed here, since launchWebViewActivity is given the plain
        // Context.
        WebViewLauncher.Builder()
                .setUrl(url)
                .setTitle(title ?: "")
                .setShowNavigationBar(showNavigationBar)
                .setToolbarTitleVisible(showTitleBar)
                .setCustomParams("source", source ?: "")
                .setToolbarCloseButtonVisible(true)
                .setToolbarMoreButtonVisible(true)
                .setOrientation(orientation)
                .setCustomParams("objectId", objectId ?: "")
                .launchWebViewActivity(context)
    }
}
