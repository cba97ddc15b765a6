/*
 * Asks the user for consent before going to WeChat, Alipay or a named app. It runs agreeCallback
 * on allow and the optional cancelCallback otherwise. The public functions only format a message
 * and delegate to showAgreeOtherAppGotoDialog, which shows an AlertDialog or a
 * CalculateChoiceDialogFragment depending on the host. Each showing has one BooleanRef flag that
 * every listener reports through complete. Because a button click is followed by a dismiss event,
 * the flag ensures at most one callback runs per dialog.
 */
package com.jaltetro.nativeapp.util

import android.app.Activity
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.AppUtils
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.common.dialog.CalculateChoiceDialogFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import kotlin.jvm.internal.Ref

object ComplianceDialogUtils {

    private fun showAgreeOtherAppGotoDialog(
        activity: Activity,
        content: String,
        agreeCallback: () -> Unit,
        cancelCallback: (() -> Unit)? = null,
    ) {
        // A mutable box that the button and dismiss lambdas of this one dialog share.
        val callbackHandled = Ref.BooleanRef()
        // Hosts without supportFragmentManager cannot show a DialogFragment, so they get a plain
        // AlertDialog instead.
        if (activity !is FragmentActivity) {
            AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.dialog_notify_go_wechat_title))
                .setMessage(content)
                .setPositiveButton(activity.getString(R.string.choice_allow)) { dialog, which ->
                    complete(callbackHandled, agreeCallback)
                    // Dismissing fires the dismiss listener below, but the flag is already set, so
                    // cancelCallback does not follow an allow click.
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .setNegativeButton(activity.getString(R.string.choice_cancel)) { dialog, which ->
                    complete(callbackHandled, cancelCallback)
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }.setOnDismissListener {
                    // Also reached on back press or an outside touch, where cancelCallback is
                    // treated as the outcome; after a button click it does nothing.
                    complete(callbackHandled, cancelCallback)
                }.show()
            // Returns early so the fragment path below runs only for FragmentActivity hosts.
            return
        }

        // The cancel label is passed before the allow label.
        CalculateChoiceDialogFragment.newInstance(
            activity.getString(R.string.dialog_notify_go_wechat_title),
            content,
            activity.getString(R.string.choice_cancel),
            activity.getString(R.string.choice_allow)
        ).apply {
            setSureClickListener(DialogInterface.OnClickListener { dialog, which ->
                complete(callbackHandled, agreeCallback)
                // The dialog parameter is nullable here, so dismiss is skipped when none is
                // passed.
                dialog?.dismiss()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            })
            setCancelListener(DialogInterface.OnClickListener { dialog, which ->
                complete(callbackHandled, cancelCallback)
                dialog?.dismiss()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            })
            // Lets a dismissal without a button click count as cancel; after a click, complete
            // ignores it.
            this.onDismissListener = {
                complete(callbackHandled, cancelCallback)
            }
        }.show(activity.supportFragmentManager, "AgreeOtherAppGotoDialogDialogFragment")
    }

    // Runs the callback only for the first of the dialog's outcomes.
    private fun complete(
        callbackHandled: Ref.BooleanRef,
        callback: (() -> Unit)?,
    ) {
        if (callbackHandled.element) {
            return
        }
        // The flag is set before invoking, so a callback that dismisses the dialog and re-enters
        // complete finds the outcome already handled.
        callbackHandled.element = true
        // A null callback still uses up the outcome, so later events do nothing.
        callback?.invoke()
    }

    /**
     * cancelCallback comes before agreeCallback, so callers can pass agreeCallback as a trailing
     * lambda and omit cancel.
     */
    fun showAgreeWechatGotoDialog(
        activity: Activity,
        cancelCallback: (() -> Unit)? = null,
        agreeCallback: () -> Unit
    ) {
        // The app's own name fills the format argument of the message string.
        val content = activity.getString(R.string.dialog_notify_go_wechat_content, AppUtils.getAppName())
        showAgreeOtherAppGotoDialog(
            activity,
            content,
            agreeCallback,
            cancelCallback
        )

    }

    /**
     * No cancel callback is passed, so cancelling or dismissing only closes the dialog.
     */
    fun showAgreeOtherAppDialog(activity: Activity, appName: String, agreeCallback: () -> Unit) {
        val content = activity.getString(R.string.dialog_notify_go_other_content, AppUtils.getAppName(), appName)
        showAgreeOtherAppGotoDialog(activity, content, agreeCallback)
    }

    /**
     * Like showAgreeOtherAppDialog, only allow runs code.
     */
    fun showAgreeAlipayGotoDialog(activity: Activity, agreeCallback: () -> Unit) {
        val content = activity.getString(R.string.dialog_notify_go_ali_content, AppUtils.getAppName())
        showAgreeOtherAppGotoDialog(activity, content, agreeCallback)
    }

}
