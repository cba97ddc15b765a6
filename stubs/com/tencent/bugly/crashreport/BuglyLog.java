// Stand-in for Tencent Bugly's BuglyLog (crash-report service with a native library): keeps the lines it is given.
package com.tencent.bugly.crashreport;

import java.util.ArrayList;
import java.util.List;

public class BuglyLog {

    public static final List<String> lines = new ArrayList<>();

    private static synchronized void add(String level, String tag, String msg) {
        lines.add(level + "/" + tag + ": " + msg);
    }

    public static void v(String tag, String msg) {
        add("V", tag, msg);
    }

    public static void d(String tag, String msg) {
        add("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        add("I", tag, msg);
    }

    public static void w(String tag, String msg) {
        add("W", tag, msg);
    }

    public static void e(String tag, String msg) {
        add("E", tag, msg);
    }
}
