/*
 * Adapts androidx DefaultLifecycleObserver callbacks to ILifecycleListener and drops the owner, so
 * a listener added to several owners cannot tell which one fired.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Forwards each lifecycle event of the observed owner to the listener.
 */
class BasicLifecycleObserver(private val listener: ILifecycleListener) : DefaultLifecycleObserver {
    /**
     * When added late, the observer is brought up to the owner's current state, so earlier events
     * still arrive.
     */
    override fun onCreate(owner: LifecycleOwner) = listener.lifecycleCreate()
    override fun onStart(owner: LifecycleOwner) = listener.lifecycleStart()
    override fun onResume(owner: LifecycleOwner) = listener.lifecycleResume()
    override fun onPause(owner: LifecycleOwner) = listener.lifecyclePause()
    override fun onStop(owner: LifecycleOwner) = listener.lifecycleStop()
    override fun onDestroy(owner: LifecycleOwner) = listener.lifecycleDestroy()
}
