/*
 * Launches another app from a scheme URI. When the remote ComplianceThirdSwitchAD config turns it
 * on, the user is first asked through a compliance dialog. The public method checks for a
 * FragmentActivity, fetches the config asynchronously, and then either shows the dialog or calls
 * the private overload, which fires an ACTION_VIEW intent.
 */
package com.jaltetro.nativeapp.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.jaltetro.nativeapp.bean.ComplianceThirdSwitchAD
import timber.log.Timber

object OpenUtils {

    /**
     * 跳转到其他app
     *
     * @param appName app名称
     * @param schemeUri 跳转的URI
     */
    fun openAppBySchemeUri(
        appName: String,
        schemeUri: String
    ) {
        val activity = ActivityUtils.getTopActivity()
        val act = if (activity is FragmentActivity) activity else null
        // With no FragmentActivity on top, nothing is opened and no config is fetched.
        if (act == null) {
            return
        }
        ConfigPlatformHelper.getAdBeanByASync(
            "CComplianceThirdSwitchAD",
            ComplianceThirdSwitchAD::class.java
        ) {
            // A null config or a switch that is off skips the dialog. With the switch on, the app
            // opens only from the dialog's confirm callback.
            if (it != null && it.schemeUriJumpNotifySwitch()) {
                showAgreeOtherAppDialog(act, appName) {
                    openAppBySchemeUri(schemeUri)
                }
                return@getAdBeanByASync
            }
            openAppBySchemeUri(schemeUri)
        }
    }

    private fun openAppBySchemeUri(schemeUri: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(schemeUri)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            Utils.getApp().startActivity(intent)
        } catch (e: Exception) {
            Timber.e("openOtherAppBySchemeUri has a err,e=$e,schemeUri=$schemeUri")
        }
    }

    private fun showAgreeOtherAppDialog(
        activity: Activity,
        appName: String,
        comfirm: () -> Unit
    ) {
        ComplianceDialogUtils.showAgreeOtherAppDialog(activity, appName, comfirm)
    }

}
