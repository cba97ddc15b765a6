/*
 * Finds the name of the running process by trying three sources in turn, and compares it with the
 * package name to tell whether the code runs in the main process. Each source returns an empty
 * string when it cannot answer, which makes getCurrentProcessName move on to the next one.
 * Failures are logged through Timber rather than thrown.
 */
package com.jaltetro.lib.privacy.utils;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import timber.log.Timber;

public class PrivacyProcessUtils {

    private PrivacyProcessUtils() {
    }

    /**
     * The API is tried first, then the proc file, then reflection; the last result is returned
     * even when it is empty.
     */
    public static String getCurrentProcessName() {
        String processName = getCurrentProcessNameByApplication();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        processName = getCurrentProcessNameByFile();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        processName = getCurrentProcessNameByReflect();
        return processName;
    }

    public static String getCurrentProcessNameByApplication() {
        // Application.getProcessName exists only from API 28, so older releases get an empty
        // string and fall through to the file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return "";
    }

    private static String getCurrentProcessNameByFile() {
        File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
        String processName = "";
        try (BufferedReader mBufferedReader = new BufferedReader(new FileReader(file))) {
            // cmdline holds NUL-separated arguments, and trim strips the trailing NULs because
            // they are below U+0020. A null first line throws inside the try, so the empty default
            // is kept.
            processName = mBufferedReader.readLine().trim();
        } catch (Exception e) {
            Timber.e(e);
        }
        return processName;
    }

    private static String getCurrentProcessNameByReflect() {
        String processName = "";
        try {
            // Walks from the Application to its loaded-APK object, then to the activity thread,
            // and asks that thread for the process name; any missing member lands in the catch.
            Application application = Utils.getApp();
            Field loadApkFiled = application.getClass().getField("mLoadedApk");
            loadApkFiled.setAccessible(true);
            Object loadApk = loadApkFiled.get(application);
            Field activityThreadFiled = loadApk.getClass().getDeclaredField("mActivityThread");
            activityThreadFiled.setAccessible(true);
            Object activityThread = activityThreadFiled.get(loadApk);
            Method method = activityThread.getClass().getDeclaredMethod("getProcessName");
            processName = (String) method.invoke(activityThread);

        } catch (Exception e) {
            Timber.e(e);
        }
        return processName;
    }

    public static boolean isMainProcess() {
        // A secondary process such as "pkg:remote" does not equal "pkg", so it reports false.
        return Utils.getApp().getPackageName().equals(getCurrentProcessName());
    }
}
