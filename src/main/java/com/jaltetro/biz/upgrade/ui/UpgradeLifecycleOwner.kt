/*
 * Supplies a LifecycleOwner whose lifecycle always reports RESUMED and ignores every observer.
 */
package com.jaltetro.biz.upgrade.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 *
 * @describe 升级 Lifecycle
 */
class UpgradeLifecycleOwner : LifecycleOwner {
    /**
     * Each read builds a new Lifecycle object, and because observers are discarded, no observer
     * ever receives an event.
     */
    override val lifecycle: Lifecycle
        get() = object : Lifecycle() {
            override fun addObserver(observer: LifecycleObserver) {}

            override fun removeObserver(observer: LifecycleObserver) {}

            override val currentState: State
                get() = State.RESUMED
        }
}
