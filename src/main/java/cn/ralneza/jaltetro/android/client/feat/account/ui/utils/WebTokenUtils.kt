/*
 * Builds a portal login URL carrying the auth token, the package name and the URI-encoded target
 * when a token is present. Otherwise it returns the target, or an empty string when the target is
 * null.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.utils

import android.net.Uri
import android.text.TextUtils

object WebTokenUtils {
    fun freeCourseURL(
        targetUrl: String?, authToken: String?, serviceNewHost: String?, packageName: String?
    ): String? {
        var redirectUrl = targetUrl
        if (!TextUtils.isEmpty(authToken)) {
            redirectUrl = "$serviceNewHost/page/appWeb/portal/appWebLogin?authToken=" +
                    authToken + "&packageName=" + packageName + "&targetUrl=" + Uri.encode(targetUrl)
        } else {
            redirectUrl = targetUrl ?: ""
        }
        return redirectUrl
    }
}
