/*
 * Handles a push-tap intent: it reads the SDK payload, reports a click event, and then either
 * posts a local notification or routes the message into the game. onCreate and onNewIntent both
 * pass the intent to handleIntent and then finish. A notification posted here carries the same
 * payload with SHOULD_SHOW_NOTIFICATION set to false, so when that intent comes back through
 * handleIntent it goes straight to launchGame.
 */
package com.jaltetro.nativeapp.feature.push

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.google.gson.Gson
import com.sysaro.push.core.internal.JoJoPushConstant
import com.sysaro.push.core.internal.channel.PushChannelEnum
import com.jaltetro.biz.statisitic.StatisticHelper
import com.jaltetro.nativeapp.R
import org.json.JSONObject
import timber.log.Timber

class PushIntentHandlerActivity : AppCompatActivity() {
    private val CHANNEL_ID = "jojo.push.calculate"

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel() {
        val name: CharSequence = AppUtils.getAppName()
        val description = name.toString() + "推送消息"
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(CHANNEL_ID, name, importance)
        channel.description = description
        val notificationManager = application.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    private fun createClickAction(payload: String): PendingIntent {
        val intent = Intent()
        intent.setPackage(packageName)
        intent.data = Uri.parse(JoJoPushConstant.SCHEME)
        intent.putExtra(JoJoPushConstant.DATA_KEY, payload)
        intent.putExtra(JoJoPushConstant.SHOULD_SHOW_NOTIFICATION, false)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Android 12 and later requires FLAG_IMMUTABLE or FLAG_MUTABLE on a PendingIntent. A
        // time-based request code keeps separate notifications from sharing one PendingIntent.
        val flag = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        return PendingIntent.getActivities(
            application, System.currentTimeMillis().toInt(), arrayOf<Intent>(intent),
            flag
        )
    }

    private fun createNotify(wrapper: MessageWrapper) {
        createNotifyAndShow(wrapper)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotify8(wrapper: MessageWrapper) {
        createChannel()
        createNotify(wrapper)
    }

    private fun createNotifyAndShow(wrapper: MessageWrapper) {
        val builder = NotificationCompat.Builder(application, CHANNEL_ID)
            .setSmallIcon(R.drawable.app_logo)
            .setContentTitle(wrapper.title)
            .setContentText(wrapper.body)
        // The whole wrapper is serialized so parseMsg can rebuild it when the notification is
        // tapped.
        val payload = Gson().toJson(wrapper)
        val notification = builder.setContentIntent(createClickAction(payload))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .build()
        val managerCompat = NotificationManagerCompat
            .from(applicationContext)
        // A time-based id gives each message its own notification instead of replacing the last
        // one.
        managerCompat.notify(System.currentTimeMillis().toInt(), notification)
    }

    private fun handleIntent(intent: Intent) {
        Timber.e("CalculatePush  handleIntent:" + intent.extras)
        val bundle = intent.extras
        if (bundle != null && bundle.containsKey(JoJoPushConstant.DATA_KEY)) {
            val payload = bundle[JoJoPushConstant.DATA_KEY]
            Timber.e("CalculatePush handleIntent: payload = $payload")

            // optString returns "" for a missing msgId or title, so reporting still happens.
            val pushMap = JSONObject(payload as String)
            val msgId = pushMap.optString("msgId")
            val title = pushMap.optString("title")
            reportPushData(title, msgId)

            val shouldShowNotification =
                bundle.getBoolean(JoJoPushConstant.SHOULD_SHOW_NOTIFICATION, false)
            val message = parseMsg(payload)
            if (!shouldShowNotification) {
                launchGame(message)
                return
            }
            // For the XIAOMI channel, a true getForegroundTime shows a notification; otherwise the
            // game is launched.
            if (message.channel != PushChannelEnum.XIAOMI.name) {
                showNotification(message)
            } else {
                //小米系统可进入活动栈，如果进入活动栈就执行逻辑，不进入就添加通知
                val foregroundTime = PushHelper.getForegroundTime()
                if(foregroundTime){
                    showNotification(message)
                }else{
                    launchGame(message)
                }
            }
        } else {
            Timber.e("CalculatePush handleIntent: error = ${JoJoPushConstant.DATA_KEY} not exist")
            finish()
        }
    }

    /**
     * Looks for the game activity by class name in the live activity list. If it is found,
     * dealPushEvent handles targetUrl in place. Otherwise the game activity is started with
     * targetUrl as the PARAMS_PARAMS extra.
     */
    private fun launchGame(message: MessageWrapper) {
        val data = message.data
        val targetUrl = data?.get("targetUrl")
        var isStart = false
        ActivityUtils.getActivityList().forEach {
            if (it.componentName.className == "com.cocos.game.JoJoCalculateActivity") {
                isStart = true
            }
        }
        if (isStart) {
            PushHelper.dealPushEvent(targetUrl)
        } else {
            val intent = Intent().apply {
                component = ComponentName(
                    "com.jaltetro.JoJoCalculate",
                    "com.cocos.game.JoJoCalculateActivity"
                )
                if (targetUrl != null) {
                    putExtra(PushHelper.PARAMS_PARAMS, targetUrl)
                }
            }
            startActivity(intent)
            finish()
        }
    }

    /**
     * Bad JSON gives a default MessageWrapper instead of throwing.
     */
    private fun parseMsg(payload: String): MessageWrapper {
        return try {
            Gson().fromJson(payload, MessageWrapper::class.java)
        } catch (e: Exception) {
            Timber.e(e)
            MessageWrapper()
        }
    }

    /**
     * Runs before any routing choice, so each payload that parses as JSON is counted once per
     * delivery.
     */
    private fun reportPushData(title: String, msgId: String){
        StatisticHelper.trackEvent(
            "\$AppClick", JSONObject().apply {
                put ("\$screen_name","push推送")
                put("\$title", title)
                put("res_id", msgId)
            })
    }

    private fun showNotification(message: MessageWrapper) {
        // Notification channels exist only from API 26, so older versions skip channel creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotify8(message)
        } else {
            createNotify(message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        handleIntent(intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.e("push >> onDestroy")
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(free: Intent?) {
        super.onNewIntent(free)
        if (free != null) {
            handleIntent(free)
        }
        finish()
    }

}
