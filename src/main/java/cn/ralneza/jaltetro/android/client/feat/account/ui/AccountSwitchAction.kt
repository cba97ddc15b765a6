/*
 * Packages an account-switch request as a no-argument function to run later; each invoke opens
 * AccountSwitchActivity with the stored activity and configuration.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import android.app.Activity
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.account.AccountSwitchActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import kotlin.jvm.internal.Lambda

/**
 * Deferred action that opens AccountSwitchActivity; the listener is wrapped so null result codes
 * never reach it.
 */
internal class AccountSwitchAction(
    private val activity: Activity,
    private val configuration: AccountConfiguration,
    private val listener: ((AccountResultCode) -> Unit)?
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Each invoke creates a new result callback, so running the action twice opens two switch
        // screens that report to one listener.
        AccountSwitchActivity.startActivity(
            activity,
            configuration,
            AccountSwitchResultCallback(this.listener)
        )
    }
}
