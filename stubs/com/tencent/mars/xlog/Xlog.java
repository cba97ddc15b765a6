// Stand-in for Tencent Mars xlog (com.tencent.mars.xlog, native libmarsxlog): an appender that writes
// plain text log lines to <logdir>/<nameprefix>_<yyyyMMdd>.xlog, the files LogManager collects and zips.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    public static final int LEVEL_ALL = 0;
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_NONE = 6;

    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;
    public static final int ZLIB_MODE = 0;
    public static final int ZSTD_MODE = 1;

    public static class XLogConfig {
        public int level = LEVEL_INFO;
        public int mode = AppednerModeAsync;
        public String logdir;
        public String nameprefix;
        public String pubkey = "";
        public int compressmode = ZLIB_MODE;
        public int compresslevel = 0;
        public String cachedir;
        public int cachedays = 0;
    }

    /** The default appender, set by {@link #open}. */
    static Appender defaultAppender;

    public static void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir,
                            String nameprefix, String pubkey) {
        // Ignores isLoadLib, mode, cacheDir and pubkey. No native library is loaded and lines go
        // to disk as plain text, while real xlog buffers them through the cache, compresses them
        // and, given a key, encrypts them.
        defaultAppender = new Appender(level, logDir, nameprefix);
    }

    /**
     * Both limits are ignored here, so files split only by date and are never removed by age,
     * unlike real xlog.
     */
    public void setMaxFileSize(long instancePtr, long maxFileSize) {}

    public void setMaxAliveTime(long instancePtr, long aliveSeconds) {}

    @Override
    public void log(int level, String tag, String msg) {
        Appender a = defaultAppender;
        if (a != null) a.write(level, tag, msg);
    }

    @Override
    public void appenderClose() {
        Appender a = defaultAppender;
        defaultAppender = null;
        if (a != null) a.closed = true;
    }

    @Override
    public void appenderFlush() {}

    /** One open log: every line is appended at once, so a flush has nothing left to write. */
    static final class Appender {
        private static final char[] LEVELS = {'V', 'D', 'I', 'W', 'E', 'F'};
        final int level;
        final String logDir;
        final String namePrefix;
        volatile boolean closed;
        volatile boolean consoleOpen;

        Appender(int level, String logDir, String namePrefix) {
            this.level = level;
            this.logDir = logDir;
            this.namePrefix = namePrefix;
            new File(logDir).mkdirs();
        }

        synchronized void write(int lvl, String tag, String msg) {
            if (closed || lvl < level) return;
            Date now = new Date();
            File file = new File(logDir, namePrefix + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".xlog");
            String line = "[" + LEVELS[Math.max(0, Math.min(lvl, LEVELS.length - 1))] + "]["
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + "]["
                    + android.os.Process.myPid() + ", " + Thread.currentThread().getId() + "][" + tag + "]" + msg + "\n";
            if (consoleOpen) android.util.Log.println(android.util.Log.DEBUG + Math.max(0, lvl - 1), tag, msg);
            try (FileWriter w = new FileWriter(file, true)) {
                w.write(line);
            } catch (IOException ignored) {
                // a log line that cannot be written is dropped, as the native appender does
            }
        }
    }
}
