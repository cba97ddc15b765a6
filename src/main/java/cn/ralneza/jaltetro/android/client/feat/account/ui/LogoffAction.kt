/*
 * Zero-argument action that opens the account logoff page in a web view from the given activity,
 * passing code 1219 and no configuration.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import android.app.Activity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.webview.WebViewActivity
import kotlin.jvm.internal.Lambda

internal class LogoffAction(private val context: Activity) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        WebViewActivity.startWebViewWithPage(
            this.context,
            "EXTRA_WEB_VIEW_ACCOUNT_LOGOFF_PAGE",
            1219
        )
    }
}
