/*
 * Result handler for one-key login. A success closes the loading dialog and the activity, while a
 * failure keeps both open and tries phone login with the mini program.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.TranslucentActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.common.CommonLoadingDialog
import cn.ralneza.jaltetro.android.client.feat.account.ui.configuration.AccountConfiguration
import kotlin.jvm.internal.Lambda

internal class OneKeyLoginResultHandler(
    private val accountManager: AccountManager,
    private val activity: Activity,
    private val configuration: AccountConfiguration,
    private val listener: ((AccountResultCode) -> Unit)?,
    private val loadingDialog: CommonLoadingDialog
) : Lambda<Unit>(1), (Boolean) -> Unit {
    override fun invoke(isOneKeyLoginSuccess: Boolean) {
        if (isOneKeyLoginSuccess) {
            loadingDialog.dismiss()
            (activity as TranslucentActivity).finish()
            return
        }
        // The dialog stays visible here. CloseLoadingAndFinish is handed over so the fallback can
        // dismiss it and finish the activity later. The activity must be a FragmentActivity for
        // this cast, and a TranslucentActivity for the success path.
        accountManager.lunchPhoneLoginWithMiniProgram(
            activity as FragmentActivity,
            configuration,
            listener,
            CloseLoadingAndFinish(loadingDialog, activity)
        )
    }
}
