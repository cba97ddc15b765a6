/*
 * Creates a high-importance notification channel on Android 8.0 and later and posts heads-up
 * notifications that open an activity when tapped. It gets the system NotificationManager from the
 * application context held by Utils, so creating a channel needs no Context argument. On Android
 * 8.0 and later, createNotificationChannel should run for a channel id before showNotification
 * posts to that id. On older versions the channel step does nothing, and the priority and defaults
 * set on the builder take its place.
 */
package com.jaltetro.nativeapp.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.blankj.utilcode.util.Utils
import com.jaltetro.nativeapp.R

object NotificationHelper {

    /**
     * 学习计划提醒
     */
    const val CHANNEL_ID_STUDY_PLANE = "CHANNEL_ID_STUDY_PLANE"

    const val NOTIFY_ID_STUDY_PLANE = 1001

    /**
     * A getter, so the service is looked up again on every access rather than stored in the
     * object.
     */
    val notificationManager: NotificationManager get() = Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun createNotificationChannel(
        channelId: String,
        channelName: String,
        desc: String
    ) {
        // Notification channels exist only from API 26, so on older devices this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH).apply {
                description = desc
                enableLights(true)
                enableVibration(true)
                // This lock-screen setting belongs to the channel, separate from the
                // per-notification visibility that showNotification sets.
                lockscreenVisibility = NotificationCompat.VISIBILITY_SECRET
                notificationManager.createNotificationChannel(this)
            }
        }
    }

    fun showNotification(
        context: Context,
        channelId: String,
        title: String,
        desc: String,
        notifyId: Int,
        intent: Intent,
    ) {

        val pendingIntent: PendingIntent = PendingIntent.getActivity(context, 0, intent, 0)
        // High priority and a full-screen intent request heads-up display, and auto-cancel removes
        // the notification once it is tapped.
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_share_logo)
            .setContentTitle(title)
            .setContentText(desc)
            .setTicker(title)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .setFullScreenIntent(pendingIntent, true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setDefaults(Notification.DEFAULT_LIGHTS or Notification.DEFAULT_VIBRATE)
            .setAutoCancel(true)
            .build()
        // Posting again with the same notifyId, for example NOTIFY_ID_STUDY_PLANE (1001), replaces
        // the earlier notification instead of adding a second one.
        NotificationManagerCompat.from(context).notify(notifyId, notification)
    }


}
