/*
 * Gives each non-main process its own WebView data directory, suffixed by its process name.
 */
package com.jaltetro.nativeapp.util

import android.content.Context
import android.os.Build
import android.webkit.WebView
import process.ProcessUtils

/**
 * WebView 多进程目录处理：Android P 起，不同进程不能共用同一个 WebView 数据目录。
 */
object WebViewProcessUtils {

    fun handleWebViewDir(context: Context) {
        // Applies only on Android P and later; the main process keeps the default directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !AniProcessUtils.isMainProcess(context)) {
            WebView.setDataDirectorySuffix(ProcessUtils.getCurrentProcessName())
        }
    }
}
