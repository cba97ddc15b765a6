/*
 * Posts a study-plan notification on a repeating schedule. startWorker packs the title,
 * description and time into the work input and enqueues periodic work that is unique under one
 * name. Each time WorkManager runs doWork, it reads those values back through the shared PARAMS
 * keys and posts a notification that launches the game activity.
 */
package com.jaltetro.nativeapp.feature.study

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.jaltetro.nativeapp.notification.NotificationHelper
import java.util.concurrent.TimeUnit

class StudyPlanIntentWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    companion object {
        /**
         * These keys link the Data written in startWorker to the reads in doWork; both sides must
         * use the same names.
         */
        const val PARAMS_TITLE = "PARAMS_TITLE"
        const val PARAMS_DESC = "PARAMS_DESC"
        const val PARAMS_TIME = "PARAMS_TIME"

        fun startWorker(context: Context, title: String, desc:String, time:String) {
            // 15 minutes is the smallest periodic interval WorkManager allows. The first run comes
            // about 10 seconds after enqueue. This is unique work, so each call replaces the
            // earlier periodic request.
            PeriodicWorkRequest.Builder(StudyPlanIntentWorker::class.java, 15, TimeUnit.MINUTES)
                .setInitialDelay(10, TimeUnit.SECONDS)
                .setInputData(
                    Data.Builder().run {
                        putString(PARAMS_TITLE, title)
                        putString(PARAMS_DESC, desc)
                        putString(PARAMS_TIME, time)
                        build()
                    }
                )
                .build().let {
                    // Because of REPLACE, even a call with the same arguments restarts the
                    // schedule, including the 10-second initial delay.
                    WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                        "StudyPlanIntentWorker",
                        ExistingPeriodicWorkPolicy.REPLACE,
                        it
                    )
                }
        }
    }

    override fun doWork(): Result {
        // A missing key reads as an empty string, so a notification is still posted.
        val title = inputData.getString(PARAMS_TITLE) ?: ""
        val desc = inputData.getString(PARAMS_DESC) ?: ""
        val time = inputData.getString(PARAMS_TIME) ?: ""
        Log.e("StudyPlanWorker", "title:$title  desc:$desc  time:$time")
        // The text is time, a dash, then desc; for example "19:30" and "Practice" give
        // "19:30-Practice".
        NotificationHelper.showNotification(applicationContext, "CHANNEL_ID_STUDY_PLANE", title, time +"-"+desc, 1001,  Intent().apply {
            // Targets the activity by explicit package and class name rather than by class
            // reference.
            component = ComponentName(
                "com.jaltetro.JoJoCalculate",
                "com.cocos.game.JoJoCalculateActivity"
            )
            // NEW_TASK is needed when starting from a non-activity context, and CLEAR_TASK clears
            // that task before the activity starts.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })

        // Always reports success, so WorkManager never retries a run and keeps the periodic
        // schedule.
        return Result.success()
    }
}
