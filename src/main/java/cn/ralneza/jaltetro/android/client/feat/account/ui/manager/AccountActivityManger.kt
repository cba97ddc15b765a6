package cn.ralneza.jaltetro.android.client.feat.account.ui.manager

import android.app.Activity

/**
 * The account pages that are open, so that a finished flow can close them all.
 */
object AccountActivityManger {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        if (!activities.contains(activity)) activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun finishAll() {
        // A copy, because each finished page removes itself while this runs.
        for (activity in ArrayList(activities)) {
            if (!activity.isFinishing) activity.finish()
        }
        activities.clear()
    }
}
