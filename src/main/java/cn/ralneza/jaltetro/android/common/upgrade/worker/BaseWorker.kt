/*
 * Base for one-shot jobs tied to a lifecycle owner. start() marks the worker busy, registers it as
 * an observer and calls working(). Subclasses finish with onCompleted() or cancel(), which reset
 * the flag and unregister. Subscriptions tied with bindLife() go into one lazily created
 * composite, which cancel() or the owner's destruction clears.
 */
package cn.ralneza.jaltetro.android.common.upgrade.worker

import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseWorker(protected val owner: LifecycleOwner) : LifecycleObserver {
    protected var isWorking: Boolean = false
    abstract fun working()

    @CallSuper
    protected open fun cancel() {
        isWorking = false
        clearDispose()
        owner.lifecycle.removeObserver(this)
    }

    @CallSuper
    protected open fun onCompleted() {
        isWorking = false
        owner.lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        clearDispose()
    }

    @CallSuper
    protected open fun start() {
        // A start while already busy is ignored, so working() runs once per cycle.
        if (isWorking) return
        isWorking = true
        owner.lifecycle.addObserver(this)
        working()
    }

    private var mCompositeDisposable: CompositeDisposable? = null
    private fun addDispose(disposable: Disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable?.add(disposable)
    }

    private fun clearDispose() {
        mCompositeDisposable?.clear()
    }

    protected fun Disposable.bindLife() {
        addDispose(this)
    }
}
