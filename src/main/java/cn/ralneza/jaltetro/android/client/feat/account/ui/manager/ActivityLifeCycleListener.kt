package cn.ralneza.jaltetro.android.client.feat.account.ui.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Follows every activity of the app: which one is on top, which one is resumed now, and all the
 * open ones so they can be finished together.
 */
object ActivityLifeCycleListener : Application.ActivityLifecycleCallbacks {
    private val activities = ArrayList<WeakReference<Activity>>()
    private var resumed: WeakReference<Activity>? = null
    private var registered: Application? = null

    /** The activity created or resumed last that is still open. */
    val topActivity: Activity?
        get() = activities.lastOrNull { it.get()?.isFinishing == false }?.get()

    fun init(app: Application) {
        if (registered === app) return
        registered?.unregisterActivityLifecycleCallbacks(this)
        registered = app
        app.registerActivityLifecycleCallbacks(this)
    }

    /** True while the activity is the resumed one (between onResume and onPause). */
    fun realResume(activity: Activity): Boolean = resumed?.get() === activity

    fun finishAll() {
        for (ref in ArrayList(activities)) {
            ref.get()?.takeUnless { it.isFinishing }?.finish()
        }
    }

    private fun moveToTop(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
        activities.add(WeakReference(activity))
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = moveToTop(activity)

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        moveToTop(activity)
        resumed = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        if (resumed?.get() === activity) resumed = null
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() === activity }
    }
}
