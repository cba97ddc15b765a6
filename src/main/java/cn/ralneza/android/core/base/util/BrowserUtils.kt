/*
 * Opens a URL in another app with a VIEW intent. It returns true only when URLUtil.isValidUrl
 * accepts the URL and startActivity does not throw.
 */
package cn.ralneza.android.core.base.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil

object BrowserUtils {
    fun jumpToBrowser(context: Context, url: String?): Boolean {
        if (URLUtil.isValidUrl(url)) {
            try {
                val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                // NEW_TASK lets a non-Activity context start the activity, and CLEAR_TASK clears
                // the target task first.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                context.startActivity(intent)
                return true
            } catch (e: Exception) {
                handleException(e)
            }
        }
        return false
    }

    private fun handleException(e: Exception) {
        e.printStackTrace()
    }
}
