/*
 * Observes a lifecycle and runs the callback each time the chosen event arrives, ON_DESTROY by
 * default.
 */
package cn.ralneza.jaltetro.android.client.feat.account.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * Only ON_DESTROY, ON_PAUSE and ON_STOP have handlers, so any other listenEvent never triggers the
 * callback.
 */
open class LifecycleCoroutineListener constructor(
    private val listenEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY,
    private val callback: () -> Unit
) : LifecycleObserver {

    private fun handleEvent(event: Lifecycle.Event) {
        // Every annotated method forwards its own event here, and any event other than listenEvent
        // is dropped.
        if (event != listenEvent) return
        callback()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        handleEvent(Lifecycle.Event.ON_DESTROY)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        handleEvent(Lifecycle.Event.ON_PAUSE)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        handleEvent(Lifecycle.Event.ON_STOP)
    }
}
