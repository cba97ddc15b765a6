// Stand-in for Tencent Bugly's CrashReport (crash-report service with a native library): records what it is given.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CrashReport {

    public static class UserStrategy {
        public String appChannel;
        public String appVersion;
        public String appPackageName;
        public String deviceId;

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public UserStrategy setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public UserStrategy setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
            return this;
        }

        public UserStrategy setDeviceID(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }
    }

    public static String appId;
    public static boolean debugMode;
    public static UserStrategy strategy;
    public static String userId;
    public static String appVersion;
    public static int userSceneTag;
    public static final Map<String, String> userData = new LinkedHashMap<>();
    public static final List<Throwable> caughtExceptions = new ArrayList<>();
    public static final List<String> postedExceptions = new ArrayList<>();

    /**
     * Only stores its arguments and copies the strategy's version into appVersion. Unlike the real
     * SDK, it installs no crash handler and uploads nothing.
     */
    public static synchronized void initCrashReport(Context context, String appId, boolean debugMode, UserStrategy strategy) {
        CrashReport.appId = appId;
        CrashReport.debugMode = debugMode;
        CrashReport.strategy = strategy;
        if (strategy != null && strategy.appVersion != null) {
            appVersion = strategy.appVersion;
        }
    }

    public static synchronized void postException(int type, String errorType, String errorMessage, String stack, Map<String, String> extras) {
        postedExceptions.add(type + ":" + errorType + ":" + errorMessage + "\n" + stack);
    }

    public static synchronized void postCatchedException(Throwable throwable) {
        caughtExceptions.add(throwable);
    }

    public static String getDeviceID(Context context) {
        return strategy == null ? null : strategy.deviceId;
    }

    public static synchronized void setUserId(String id) {
        userId = id;
    }

    public static synchronized void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    public static synchronized Set<String> getAllUserDataKeys(Context context) {
        return userData.keySet();
    }

    public static int getUserSceneTagId(Context context) {
        return userSceneTag;
    }

    public static void setUserSceneTag(Context context, int tag) {
        userSceneTag = tag;
    }

    public static void setAppVersion(Context context, String version) {
        appVersion = version;
    }

    public static void testJavaCrash() {
        throw new RuntimeException("This Crash create for Test! You can go to Bugly see more detail!");
    }

    /**
     * Only appends a marker to postedExceptions, where the real SDK crashes the process in native
     * code.
     */
    public static void testNativeCrash() {
        postedExceptions.add("testNativeCrash");
    }

    /**
     * Likewise only records a marker, where the real SDK blocks the main thread to raise an ANR.
     */
    public static void testANRCrash() {
        postedExceptions.add("testANRCrash");
    }
}
