/*
 * An activity base class that lets other code observe configuration changes and veto orientation
 * requests. onConfigurationChanged first runs the framework's handling and then calls each
 * registered listener in the order it was added. setRequestedOrientation asks the optional
 * OrientationInterceptor first, and that interceptor can swallow the request.
 */
package com.jaltetro.lib.base.app

import android.content.res.Configuration

import androidx.appcompat.app.AppCompatActivity

import java.util.ArrayList

open class BaseActivity : AppCompatActivity() {
    private var mOrientationInterceptor: OrientationInterceptor? =
        null
    /**
     * Duplicates are kept and each one is called. Listeners must not add or remove entries during
     * dispatch, because the loop iterates this ArrayList directly and its iterator fails on
     * concurrent modification.
     */
    private var mOnConfigurationChangedListenerList: MutableList<OnConfigurationChangedListener> =
        ArrayList()

    fun addOnConfigurationChangedListener(onConfigurationChangedListener: OnConfigurationChangedListener) {
        mOnConfigurationChangedListenerList.add(onConfigurationChangedListener)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        for (onConfigurationChangedListener in mOnConfigurationChangedListenerList) {
            onConfigurationChangedListener.onConfigurationChanged(newConfig)
        }
    }

    fun removeOnConfigurationChangeListener(onConfigurationChangedListener: OnConfigurationChangedListener) {
        // remove drops only the first equal entry, so a listener added twice stays registered
        // once.
        mOnConfigurationChangedListenerList.remove(onConfigurationChangedListener)
    }

    interface OnConfigurationChangedListener {
        fun onConfigurationChanged(config: Configuration?)
    }

    /**
     * Passing null clears the interceptor, and every later orientation request then reaches the
     * framework.
     */
    fun setOrientationInterceptor(orientationInterceptor: OrientationInterceptor?) {
        mOrientationInterceptor = orientationInterceptor
    }

    fun interface OrientationInterceptor {
        // Returns true to block the requested orientation change
        fun onInterceptor(orientation: Int): Boolean
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // A missing interceptor or a false answer lets the request through. Only true returns
        // early, so super never sees that orientation.
        if (mOrientationInterceptor?.onInterceptor(requestedOrientation) == true) {
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }
}
