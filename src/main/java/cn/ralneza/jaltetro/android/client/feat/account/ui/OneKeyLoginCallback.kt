/*
 * Starts one-key login from the current top activity. It shows a loading dialog there, records a
 * start time on the manager, and hands a OneKeyLoginResultHandler to showAliPhoneLogin so the
 * dialog and the activity are cleaned up when the outcome arrives.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import androidx.fragment.app.FragmentActivity
import android.os.SystemClock
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.TranslucentActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.common.CommonLoadingDialog
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import cn.ralneza.jaltetro.android.client.feat.account.ui.manager.ActivityLifeCycleListener
import kotlin.jvm.internal.Lambda

internal class OneKeyLoginCallback(
    private val accountManager: AccountManager,
    private val activity: FragmentActivity,
    private val configuration: AccountConfiguration,
    private val listener: ((AccountResultCode) -> Unit)?
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // This local shadows the activity field, which is reached as this.activity. If the top
        // activity is not a TranslucentActivity, nothing happens and the listener gets no result.
        val activity = ActivityLifeCycleListener.topActivity
        if (activity is TranslucentActivity) {
            val commonLoadingDialog =
                CommonLoadingDialog.showLoadingDialog(activity.supportFragmentManager)
            // elapsedRealtime counts time since boot without going backwards, so differences taken
            // from this value are not affected by wall-clock changes.
            accountManager.oneKeyLoginStartTime = SystemClock.elapsedRealtime()
            accountManager.showAliPhoneLogin(
                this.activity,
                configuration,
                listener,
                OneKeyLoginResultHandler(
                    accountManager,
                    activity,
                    configuration,
                    listener,
                    commonLoadingDialog
                )
            )
        }
    }
}
