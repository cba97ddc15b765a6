/*
 * Zero-argument action that closes a loading dialog and then finishes its activity, for use as a
 * deferred cleanup step.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui

import android.app.Activity
import cn.ralneza.jaltetro.android.client.feat.account.ui.activity.TranslucentActivity
import cn.ralneza.jaltetro.android.client.feat.account.ui.common.CommonLoadingDialog
import kotlin.jvm.internal.Lambda

internal class CloseLoadingAndFinish(
    private val loadingDialog: CommonLoadingDialog,
    private val activity: Activity
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // The activity must be a TranslucentActivity, or the cast throws after the dialog is
        // already dismissed.
        loadingDialog.dismiss()
        (activity as TranslucentActivity).finish()
    }
}
