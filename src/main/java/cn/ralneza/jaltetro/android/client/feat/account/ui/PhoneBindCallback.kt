/*
 * Runs as a deferred action that starts one-key phone binding over the translucent page on top. It
 * shows a loading dialog and passes the bind request to AccountManager.showOneKeyBind. It also
 * passes a OneKeyBindResultHandler that holds the same dialog, top activity, bizToken and
 * listener, so the handler can close the dialog and page and, on failure, open the other-phone
 * bind screen.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import androidx.fragment.app.FragmentActivity
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.TranslucentActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.common.CommonLoadingDialog
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.manager.ActivityLifeCycleListener
import kotlin.jvm.internal.Lambda

/**
 * Starts one-key phone binding once a TranslucentActivity is on top, with a loading dialog shown
 * over it.
 */
internal class PhoneBindCallback(
    private val accountManager: AccountManager,
    private val fragmentActivity: FragmentActivity,
    private val configuration: AccountConfiguration,
    private val bizToken: String?,
    private val listener: ((AccountResultCode) -> Unit)?
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Read when the action runs, not when it is built, so it gives the page that is on top at
        // that moment.
        val activity = ActivityLifeCycleListener.topActivity
        // If any other activity is on top, nothing runs and the listener is never invoked.
        if (activity is TranslucentActivity) {
            // The dialog goes on the translucent page's fragment manager, not on
            // fragmentActivity's.
            val commonLoadingDialog =
                CommonLoadingDialog.showLoadingDialog(activity.supportFragmentManager)
            // fragmentActivity launches the bind UI; the top activity is passed only so the
            // handler can close it.
            accountManager.showOneKeyBind(
                fragmentActivity,
                configuration,
                bizToken,
                listener,
                OneKeyBindResultHandler(
                    commonLoadingDialog,
                    activity,
                    accountManager,
                    fragmentActivity,
                    configuration,
                    bizToken,
                    listener
                )
            )
        }
    }
}
