/*
 * Tells whether the running process is the app's main one by comparing names.
 */
package com.jaltetro.nativeapp.util

import android.content.Context
import process.ProcessUtils

/**
 * 进程工具：主进程的进程名即包名。
 */
object AniProcessUtils {

    fun isMainProcess(context: Context): Boolean {
        return context.packageName == ProcessUtils.getCurrentProcessName()
    }
}
