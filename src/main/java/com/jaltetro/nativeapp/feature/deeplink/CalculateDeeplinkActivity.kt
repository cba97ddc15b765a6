/*
 * Routes deep-link intents by URI path, both on first creation and when an intent is re-delivered
 * to a running instance. Only the "/webview" path does anything: it opens a web page through
 * SettingUtils, after passing the URL through ConstantUtils.getUcAppLogin. The activity always
 * finishes after handling an intent, whether or not the intent had data or its path matched.
 */
package com.jaltetro.nativeapp.feature.deeplink

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.jaltetro.nativeapp.base.BaseActivity
import com.jaltetro.nativeapp.databinding.ActivityCalculateDeeplinkBinding
import com.jaltetro.nativeapp.util.ConstantUtils
import com.jaltetro.nativeapp.util.SettingUtils
import timber.log.Timber

class CalculateDeeplinkActivity : BaseActivity<ActivityCalculateDeeplinkBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        // An intent without a data URI has nothing to route, so the activity closes at once.
        if (intent?.data == null) {
            finish()
            return
        }

        val targetUri = intent.data!!

        Timber.e("deeplink  targetUri:$targetUri")

        when (targetUri.path) {
            "/webview" -> {
                // A missing url parameter becomes an empty string before it is decoded and opened.
                val url = Uri.decode(targetUri.getQueryParameter("url") ?: "")
                val title = targetUri.getQueryParameter("title") ?: ""
                // Android reads "false" or "0" as false and any other value as true, and an absent
                // parameter defaults to true.
                val showNavigationBar =
                    targetUri.getBooleanQueryParameter("showNavigationBar", true)
                openWebView(url, title, showNavigationBar)
            }
        }

        // Paths other than "/webview" fall through to here, so they are ignored without any
        // message.
        finish()

    }

    private fun openWebView(
        url: String,
        title: String = "",
        showNavigationBar: Boolean = true
    ) {
        SettingUtils.openUrl(
            url = ConstantUtils.getUcAppLogin(url),
            title = title,
            showNavigationBar = showNavigationBar
        )
    }
}
