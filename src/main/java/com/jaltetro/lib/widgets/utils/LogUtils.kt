/*
 * Logs messages under one fixed tag through android.util.Log, but only after setDebug(true).
 * Because debug starts false, every call is silent by default.
 */
package com.jaltetro.lib.widgets.utils

import android.util.Log

object LogUtils {

    private const val TAG = "TouchPathProgress"

    private var debug = false

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun d(msg: String) {
        if (debug) {
            Log.d(TAG, msg)
        }
    }

    fun e(msg: String) {
        if (debug) {
            Log.e(TAG, msg)
        }
    }

    fun i(msg: String) {
        if (debug) {
            Log.i(TAG, msg)
        }
    }

}
