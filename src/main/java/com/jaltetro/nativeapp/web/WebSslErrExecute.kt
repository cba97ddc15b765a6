/*
 * Supplies the app-side hooks for AbsWebSslErrExecute's SSL error handling. getHandlerParameter
 * suspends until the remote config arrives and turns it into handler parameters.
 * showSslErrNotifyDialog shows a single-button notice on the top activity.
 */
package com.jaltetro.nativeapp.web

import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.jaltetro.lib.webview.client.AbsWebSslErrExecute
import com.jaltetro.lib.webview.model.WebSslErrHandlerParameter
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.bean.WebSslErrHandlerParameterConfig
import com.jaltetro.nativeapp.bean.toWebSslErrExecuteParameter
import com.jaltetro.nativeapp.common.dialog.CalculateChoiceDialogFragment
import com.jaltetro.nativeapp.util.ConfigPlatformHelper
import com.jaltetro.nativeapp.util.config.AdConfigKeys
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import com.blankj.utilcode.util.StringUtils
import kotlin.coroutines.resume

class WebSslErrExecute : AbsWebSslErrExecute() {

    override suspend fun getHandlerParameter(): WebSslErrHandlerParameter? {
        // Suspends until the config callback fires. A missing config resumes the coroutine with
        // null.
        return suspendCancellableCoroutine { cont ->
            ConfigPlatformHelper.getAdBeanByASync(
                AdConfigKeys.WEB_SSL_ERR_HANDLER_PARAMETER,
                WebSslErrHandlerParameterConfig::class.java,
            ) {
                // Resuming a continuation that is already resumed throws, and resuming a cancelled
                // one has no effect. The isActive check skips both cases when the callback arrives
                // late or fires twice.
                if (cont.isActive) {
                    cont.resume(it?.toWebSslErrExecuteParameter())
                }
            }
        }
    }

    /**
     * Shows nothing, and only logs a warning, when the top activity is not a FragmentActivity.
     */
    override fun showSslErrNotifyDialog() {
        val supportFragmentManager = (ActivityUtils.getTopActivity() as? FragmentActivity)?.supportFragmentManager
        if (supportFragmentManager == null) {
            Timber.w("showSslErrNotifyDialog: supportFragmentManager is null")
            return
        }
        val title = StringUtils.getString(R.string.web_view_ssl_err_notify_title)
        val message = StringUtils.getString(R.string.web_view_ssl_err_notify_message)
        // The left button is disabled, so agree is the only choice, and it only dismisses the
        // dialog.
        CalculateChoiceDialogFragment.newInstance(
            title = title,
            content = message,
            rightButtonString = StringUtils.getString(R.string.choice_agree),
            leftButtonEnable = false,
        ).apply {
            setSureClickListener { dialog, _ ->
                dialog?.dismiss()
            }
        }.show(supportFragmentManager, "AgreeOtherAppGotoDialogDialogFragment");
    }
}
