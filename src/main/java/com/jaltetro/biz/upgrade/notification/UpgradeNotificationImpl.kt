/*
 * Builds and posts the upgrade flow's notifications: download start, download progress and a
 * prompt to install the finished APK. They all share one channel, created by createNotifyChannel,
 * and one notification id. Each post therefore replaces the previous one, and removeNotification
 * clears whichever is showing. The app name and icon come from AppUpgradeHelper's app info, with a
 * fallback name when that info is missing. Each PendingIntent is created next to
 * PushAutoTrackHelper hook calls that receive the same arguments.
 */
package com.jaltetro.biz.upgrade.notification

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.Utils
import com.jaltetro.biz.upgrade.AppUpgradeHelper
import com.jaltetro.biz.upgrade.service.UpgradeForegroundService
import com.jaltetro.lib.upgrade.R
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

class UpgradeNotificationImpl {
    companion object {
        /**
         * Every notification posted here uses this id, so posting again updates the visible
         * notification instead of adding another.
         */
        const val notifyId = 10001
    }

    /**
     * Resolved from the application context on first use.
     */
    private val notificationManager by lazy {
        Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    private val notifyChannelId = "UPGRADE_NOTIFICATION"
    private val notifyChannelName = "应用更新通知"

    /**
     * Common posting path for the progress and install notifications. Sound is cleared on the
     * builder as well as on the channel because channels only exist from Android O.
     */
    private fun notifyMessage(context: Context = Utils.getApp(), contentTitle: String, contentText: String,
                              intent: PendingIntent? = null, autoCancel: Boolean = false,) {
        val notify = NotificationCompat.Builder(context, notifyChannelId)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setSmallIcon(AppUpgradeHelper.getUpgradeAppInfo()?.appIcon ?: 0)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setAutoCancel(autoCancel)
            .setSound(null)
            .setContentIntent(intent)
            .build()

        notificationManager.notify(notifyId, notify)
        PushAutoTrackHelper.onNotify(notificationManager, notifyId, notify)
    }

    /**
     * Must run before posting on Android O and later, where a notification on a channel that does
     * not exist is not shown. Below O there are no channels, and this does nothing.
     */
    fun createNotifyChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notifyChannel = NotificationChannel(notifyChannelId, notifyChannelName, NotificationManager.IMPORTANCE_DEFAULT).apply {
                enableLights(false)
                enableVibration(false)
                setSound(null, null)
            }
            notificationManager.createNotificationChannel(notifyChannel)
        }
    }

    @SuppressLint("LaunchActivityFromNotification")
    fun notifyDownloadStart(context: Context = Utils.getApp()): Notification {
        val appName = AppUpgradeHelper.getUpgradeAppInfo()?.appName ?: "应用"
        val appIcon = AppUpgradeHelper.getUpgradeAppInfo()?.appIcon ?: 0

        val intent = Intent(context, UpgradeForegroundService::class.java)
            .apply {
                putExtra("TASK_TYPE", 40)
            }

        PushAutoTrackHelper.hookIntentGetService(context, 0, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        // Request code 0 with FLAG_UPDATE_CURRENT lets this method and notifyProgress share one
        // PendingIntent for the same service intent, with extras refreshed on each call.
        // FLAG_IMMUTABLE supplies the mutability flag that Android 12 and later require.
        val pendingIntent = PendingIntent.getService(
            context,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        PushAutoTrackHelper.hookPendingIntentGetService(pendingIntent, context, 0, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        return NotificationCompat.Builder(context, notifyChannelId)
            .setContentTitle(Utils.getApp().getString(R.string.upgrade_download_start_title, appName))
            .setContentText(Utils.getApp().getString(R.string.upgrade_download_start_desc))
            .setSmallIcon(appIcon)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setAutoCancel(false)
            .setSound(null)
            .setContentIntent(pendingIntent)
            .build()
    }

    /**
     * 提醒安装apk
     */
    fun notifyInstall(context: Context = Utils.getApp(), apkPath: String) {
        val appName = AppUpgradeHelper.getUpgradeAppInfo()?.appName ?: "应用"

        // Tapping launches the system installer for apkPath through an activity PendingIntent.
        val intent = IntentUtils.getInstallAppIntent(apkPath)
        PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, 0, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        val title = Utils.getApp().getString(R.string.upgrade_download_complete_title, appName)
        val desc = Utils.getApp().getString(R.string.upgrade_download_complete_desc)

        // autoCancel true dismisses the prompt once tapped. The prompt replaces the progress
        // notification because the id is shared.
        notifyMessage(
            context = context,
            contentTitle = title,
            contentText = desc,
            intent = pendingIntent,
            autoCancel = true)
    }

    /**
     * 通知展示进度
     * @param context Context
     * @param progress Int 下载进度
     */
    fun notifyProgress(context: Context = Utils.getApp(), progress: Int = 0) {
        // Each progress call rebuilds the notification and overwrites the previous one under the
        // same id.
        val appName = AppUpgradeHelper.getUpgradeAppInfo()?.appName ?: "应用"

        val intent = Intent(context, UpgradeForegroundService::class.java).apply {
            putExtra("TASK_TYPE", 40)
        }
        PushAutoTrackHelper.hookIntentGetService(context, 0, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val pendingIntent = PendingIntent.getService(
            context,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        PushAutoTrackHelper.hookPendingIntentGetService(pendingIntent, context, 0, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        // The title is formatted with the app name and the raw progress value; for example,
        // progress 42 fills the string's second argument with 42. No clamping happens here.
        val title = Utils.getApp().getString(R.string.upgrade_download_title, appName, progress)
        val desc = Utils.getApp().getString(R.string.upgrade_download_desc)

        // autoCancel false stops a tap from dismissing the progress notification.
        notifyMessage(
            context = context,
            contentTitle = title,
            contentText = desc,
            intent = pendingIntent,
            autoCancel = false)
    }

    /**
     * Cancels whichever of these notifications is showing, since they all use notifyId.
     */
    fun removeNotification() {
        notificationManager.cancel(notifyId)
    }
}
