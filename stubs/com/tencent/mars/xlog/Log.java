// Stand-in for Tencent Mars xlog's Log facade (com.tencent.mars.xlog.Log, native libmarsxlog):
// routes lines to the Xlog appender stand-in, which writes them to .xlog text files.
package com.tencent.mars.xlog;

public class Log {
    public interface LogImp {
        void log(int level, String tag, String msg);

        void appenderClose();

        void appenderFlush();
    }

    private static LogImp logImp;
    private static boolean consoleLogOpen;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static LogImp getImpl() {
        return logImp;
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleLogOpen = isOpen;
        if (Xlog.defaultAppender != null) Xlog.defaultAppender.consoleOpen = isOpen;
    }

    public static void appenderClose() {
        if (logImp != null) logImp.appenderClose();
    }

    public static void appenderFlush() {
        if (logImp != null) logImp.appenderFlush();
    }

    public static void appenderFlushSync(boolean isSync) {
        appenderFlush();
    }

    private static void log(int level, String tag, String format, Object... args) {
        // With no LogImp set, lines are dropped here. The real facade starts with a built-in
        // implementation that prints to logcat.
        if (logImp == null) return;
        String msg = args == null || args.length == 0 ? format : String.format(format, args);
        logImp.log(level, tag, msg == null ? "" : msg);
    }

    public static void v(String tag, String format, Object... args) { log(Xlog.LEVEL_VERBOSE, tag, format, args); }
    public static void d(String tag, String format, Object... args) { log(Xlog.LEVEL_DEBUG, tag, format, args); }
    public static void i(String tag, String format, Object... args) { log(Xlog.LEVEL_INFO, tag, format, args); }
    public static void w(String tag, String format, Object... args) { log(Xlog.LEVEL_WARNING, tag, format, args); }
    public static void e(String tag, String format, Object... args) { log(Xlog.LEVEL_ERROR, tag, format, args); }
    public static void f(String tag, String format, Object... args) { log(Xlog.LEVEL_FATAL, tag, format, args); }

    /** A second, separately named log file (xlog's multi-instance API). */
    public static LogInstance openLogInstance(int level, int mode, String cacheDir, String logDir,
                                              String nameprefix, int cacheDays) {
        // Only level, logDir and nameprefix reach the appender. Mode, cacheDir and cacheDays are
        // ignored here, while real xlog uses them for the write mode, the cache directory and
        // cache retention.
        LogInstance instance = new LogInstance(new Xlog.Appender(level, logDir, nameprefix));
        instance.appender.consoleOpen = consoleLogOpen;
        return instance;
    }

    public static class LogInstance {
        final Xlog.Appender appender;

        LogInstance(Xlog.Appender appender) {
            this.appender = appender;
        }

        private void log(int level, String tag, String format, Object... args) {
            String msg = args == null || args.length == 0 ? format : String.format(format, args);
            appender.write(level, tag, msg == null ? "" : msg);
        }

        public void v(String tag, String format, Object... args) { log(Xlog.LEVEL_VERBOSE, tag, format, args); }
        public void d(String tag, String format, Object... args) { log(Xlog.LEVEL_DEBUG, tag, format, args); }
        public void i(String tag, String format, Object... args) { log(Xlog.LEVEL_INFO, tag, format, args); }
        public void w(String tag, String format, Object... args) { log(Xlog.LEVEL_WARNING, tag, format, args); }
        public void e(String tag, String format, Object... args) { log(Xlog.LEVEL_ERROR, tag, format, args); }
        public void f(String tag, String format, Object... args) { log(Xlog.LEVEL_FATAL, tag, format, args); }

        public void setConsoleLogOpen(boolean isOpen) {
            appender.consoleOpen = isOpen;
        }

        public void appenderFlush() {}

        public void appenderFlushSync() {}

        public void appenderClose() {
            appender.closed = true;
        }
    }
}
