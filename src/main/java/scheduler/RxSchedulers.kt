package scheduler

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The scheduler of the upgrade flow: it observes lifecycles and shows dialogs, so it runs on the
 * main thread.
 */
object RxSchedulers {
    @JvmStatic
    fun scheduler(): Scheduler = AndroidSchedulers.mainThread()
}
