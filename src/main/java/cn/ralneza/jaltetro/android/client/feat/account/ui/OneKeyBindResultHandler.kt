/*
 * Result handler for one-key bind. It always closes the loading dialog and finishes the
 * translucent activity, then on failure falls back to binding another phone number.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.TranslucentActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.common.CommonLoadingDialog
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import kotlin.jvm.internal.Lambda

internal class OneKeyBindResultHandler(
    private val loadingDialog: CommonLoadingDialog,
    private val activity: Activity,
    private val accountManager: AccountManager,
    private val fragmentActivity: FragmentActivity,
    private val configuration: AccountConfiguration,
    private val bizToken: String?,
    private val listener: ((AccountResultCode) -> Unit)?
) : Lambda<Unit>(1), (Boolean) -> Unit {
    /**
     * Cleanup runs first on both paths, so the fallback screen is opened from fragmentActivity
     * rather than the finished activity. The activity must be a TranslucentActivity, or the cast
     * throws.
     */
    override fun invoke(isOneKeyBindSuccess: Boolean) {
        loadingDialog.dismiss()
        (activity as TranslucentActivity).finish()
        if (isOneKeyBindSuccess) {
            return
        }
        // bizToken and listener are passed through unchanged, so the fallback reports to the same
        // listener.
        accountManager.showOtherPhoneBindActivity(
            fragmentActivity,
            configuration,
            bizToken,
            listener
        )
    }
}
