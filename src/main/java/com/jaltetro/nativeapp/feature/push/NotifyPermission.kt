/*
 * Asks the user to turn notifications on when they are disabled, at most once every 30 days.
 * checkAndRequestNotifyPermission is the entry point: it checks the system notification state and
 * the stored last-request time, then shows a choice dialog whose confirm button opens the system
 * notification settings. The request time is saved when the dialog is shown, not when the user
 * answers, so closing the dialog still starts a new 30-day wait.
 */
package com.jaltetro.nativeapp.feature.push

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.jaltetro.nativeapp.R
import com.jaltetro.nativeapp.common.dialog.CalculateChoiceDialogFragment
import com.jaltetro.nativeapp.util.cache.CacheUtils

import timber.log.Timber

object NotifyPermission {

    /**
     * 是否需要申请权限: 1.未曾做过通知权限申请 2.距离上次通知申请超过30天
     */
    private fun hasTimeExpiration(): Boolean {
        val lastRequestTime = CacheUtils.getLastRequestNotifyPermissionTime()
        // A stored time of zero or less means no request has been recorded, so the dialog is due
        // at once.
        if (lastRequestTime <= 0){
            return true
        }
        val between = System.currentTimeMillis() - lastRequestTime
        // 30*24*3600 = 2,592,000 fits in an Int, and multiplying by 1000L makes it a Long,
        // 2,592,000,000 ms, which is beyond the Int range.
        return between >= 30 * 24 * 3600 * 1000L
    }

    private fun isNeedRequestNotify(context: Context): Boolean {
        // Because && short-circuits, the cached time is read only when notifications are off.
        return !NotificationManagerCompat.from(context).areNotificationsEnabled() && hasTimeExpiration()
    }

    private fun showRequestDialog(activity: FragmentActivity) {
        updateLastShowTime()
        val dialog = CalculateChoiceDialogFragment.newInstance(
            Utils.getApp().getString(R.string.permissions_notify_title),
            Utils.getApp().getString(R.string.permissions_notify_msg,AppUtils.getAppName()),
            Utils.getApp().getString(R.string.permissions_notify_button_left),
            Utils.getApp().getString(R.string.permissions_notify_button_right)
        )
        dialog.setSureClickListener(object : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                toNotificationSetting(activity)
                dialogInterface?.dismiss()
            }
        })
        dialog.show(activity.supportFragmentManager, "RequestNotifyPermissionDialog")
    }

    private fun toNotificationSetting(context: Context) {
        try {
            val intent = Intent()
            //甚至可以直接跳转到对应应用通知设置界面，避免再次查找
            if (Build.VERSION.SDK_INT >= 26) {
                //android8.0引导,//注意这里的Settings是android.provider.Settings哦~
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.applicationInfo.uid)
            } else {
                // Below API 26 the app details page is opened instead, chosen by a package: URI.
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.data = Uri.fromParts("package", context.packageName, null)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            Timber.e(e)
            // If the first settings screen can't be started, falls back to the general settings
            // screen; both failures are only logged.
            try {
                val intent = Intent(Settings.ACTION_SETTINGS)
                context.startActivity(intent)
            } catch (ex: Exception) {
                Timber.e(ex)
            }
        }
    }

    private fun updateLastShowTime() {
        CacheUtils.setLastRequestNotifyPermissionTime(System.currentTimeMillis())
    }

    fun checkAndRequestNotifyPermission(context: FragmentActivity) {
        if (isNeedRequestNotify(context)) {
            showRequestDialog(context)
        }
    }
}
