/*
 * Owner-free lifecycle callbacks, one per androidx event, fed by BasicLifecycleObserver.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.lifecycle

interface ILifecycleListener {
    fun lifecycleCreate()
    fun lifecycleStart()
    fun lifecycleResume()
    fun lifecyclePause()
    fun lifecycleStop()
    fun lifecycleDestroy()
}
