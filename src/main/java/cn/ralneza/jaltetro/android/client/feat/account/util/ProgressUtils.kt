/*
 * Finds the name of the current process and decides whether it is the app's main process, and also
 * offers a helper that ends the process. getCurrentProcessName tries three sources in turn: the
 * /proc cmdline file, the ActivityManager process list, and then reflection into framework fields.
 * It moves to the next source whenever one yields an empty string. Each source catches its own
 * exceptions and returns an empty string instead, so callers get either a name or an empty string.
 */
package cn.ralneza.jaltetro.android.client.feat.account.util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import android.text.TextUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

object ProgressUtils {

    //方法1
    private fun getCurrentProcessNameByAms(application: Application): String {
        return try {
            val pid = Process.myPid()
            val manager = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningAppProcesses = manager.runningAppProcesses
            // A null or empty list yields an empty name, so the caller moves on to the reflection
            // source.
            if (runningAppProcesses == null || runningAppProcesses.size == 0) {
                return ""
            }
            for (processInfo in runningAppProcesses) {
                // The list can hold several processes, so the entry is chosen by this process's
                // pid.
                if (processInfo.pid == pid && null != processInfo.processName) {
                    return processInfo.processName
                }
            }
            ""
        } catch (ignored: Exception) {
            ""
        }
    }


    //方法2
    private fun getCurrentProcessNameByFile(): String {
        return try {
            val file = File("/proc/" + Process.myPid() + "/" + "cmdline")
            val mBufferedReader = BufferedReader(FileReader(file))
            // cmdline holds the process name followed by NUL bytes. Trimming every character up to
            // a space removes the NULs, so "pkg:remote" followed by NULs becomes "pkg:remote".
            val processName = mBufferedReader.readLine().trim { it <= ' ' }
            mBufferedReader.close()
            processName
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }


    //方法3
    private fun getCurrentProcessNameByReflect(application: Application): String {
        var processName = ""
        try {
            // Any missing field or method throws here and leaves processName empty.
            val loadedApkField = application.javaClass.getField("mLoadedApk")
            loadedApkField.isAccessible = true
            val loadedApk = loadedApkField[application]
            val activityThreadField = loadedApk.javaClass.getDeclaredField("mActivityThread")
            activityThreadField.isAccessible = true
            val activityThread = activityThreadField[loadedApk]
            val getProcessName = activityThread.javaClass.getDeclaredMethod("getProcessName")
            processName = getProcessName.invoke(activityThread) as String
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return processName
    }

    // 获取当前进程名称
    fun getCurrentProcessName(app: Application): String {
        var processName = getCurrentProcessNameByFile()
        if (!TextUtils.isEmpty(processName)) {
            return processName
        }
        processName = getCurrentProcessNameByAms(app)
        return if (!TextUtils.isEmpty(processName)) {
            processName
        } else getCurrentProcessNameByReflect(app)
    }

    fun isMainProcess(app: Application): Boolean {
        // Any name that differs from the package counts as not main, including the empty result
        // when all three sources fail.
        return app.packageName == getCurrentProcessName(app)
    }

    fun killProgress() {
        // System.exit normally does not return, so the killProcess call after it only acts as a
        // fallback.
        System.exit(0)
        Process.killProcess(Process.myPid())
    }
}
