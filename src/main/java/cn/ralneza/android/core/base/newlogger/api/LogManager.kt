/*
 * Configures and owns the Mars xlog file logger. When first touched, it loads the native libraries
 * and derives the log, cache and upload directories. initXLog then stores the settings, prepares
 * the WorkLogger, clears expired files and opens the appender, which either also starts
 * RealTimeLogManager on the same directories or opens xlog alone, depending on enableXLogRealTime.
 * The remaining methods forward flush, close, real-time logging and upload calls to xlog,
 * RealTimeLogManager, LogFileUtils or the WorkLogger's runner. uploadLogFile does nothing until
 * initXLog has set workLogger.
 */
package cn.ralneza.android.core.base.newlogger.api

import cn.ralneza.android.core.base.newlogger.logger.WorkLogger
import cn.ralneza.android.core.base.newlogger.realtime.RealTimeLogManager
import cn.ralneza.android.core.base.newlogger.runner.LoggerRunner
import cn.ralneza.android.core.base.newlogger.upload.IAutoUploadLogListener
import cn.ralneza.android.core.base.newlogger.upload.UploadConstant
import cn.ralneza.android.core.base.newlogger.utils.LogFileUtils
import com.blankj.utilcode.util.Utils
import com.tencent.mars.xlog.Log
import com.tencent.mars.xlog.Xlog
import java.io.File
import okhttp3.OkHttpClient
import process.ProcessUtils

object LogManager {
    private val TAG by lazy {
        this::class.java.name
    }

    private var workLogger: WorkLogger? = null
    private const val MAX_ALIVE_TIME = 14
    private const val DEFAULT_REAL_TIME_UPLOAD_INTERVAL = 60L

    var deviceId: String = ""

    var uploadEnv: UploadConstant.UploadEnv = UploadConstant.UploadEnv.ENV_RELEASE
    /**
     * Kept in seconds: the default of 14 days gives 14 * 86400 = 1209600.
     */
    var maxAliveTime: Long = MAX_ALIVE_TIME * 24 * 60 * 60L
    /**
     * Kept in milliseconds: the default of 60 becomes 60000.
     */
    var realTimeUploadInterval: Long = DEFAULT_REAL_TIME_UPLOAD_INTERVAL * 1000
    var extraData: HashMap<String, String> = HashMap()
    private var enableXLogRealTime: Boolean = true

    //加密日志时使用
    private const val PUB_KEY =
        ""

    var logPath: String
    private var logCachePath: String

    var uploadPath: String
    var uploadIngPath: String
    var uploadFinishedPath: String
    var realTimeUploadPath: String //实时上传日志存放目录

    /**
     * Runs once on first access to this object, and the native libraries must load before any Xlog
     * call.
     */
    init {
        System.loadLibrary("c++_shared")
        System.loadLibrary("marsxlog")
        logPath = "${Utils.getApp().getExternalFilesDir("")?.path}/xlog"
        logCachePath = "${Utils.getApp().cacheDir?.path}/xlog"
        uploadPath = "${logPath}/upload"
        uploadIngPath = "$uploadPath/uploading"
        uploadFinishedPath = "$uploadPath/uploadfinish"
        // If the process name can't be read, the suffix falls back to an empty string and no
        // exception escapes.
        val processName = runCatching { LogFileUtils.getSimpleProcessName(ProcessUtils.getCurrentProcessName()) }.getOrElse { "" }
        realTimeUploadPath = "${logPath}/upload_realtime_${processName}"
    }

    private fun initMultiXLog() {
        realInitXLog()
        RealTimeLogManager.init(logPath, logCachePath)
    }

    private fun initSingleXLog() {
        val xlogConfig = Xlog.XLogConfig().apply {
            level = Xlog.LEVEL_DEBUG
            mode = Xlog.AppednerModeAsync
            logdir = logPath
            cachedir = logCachePath
            nameprefix = LogFileUtils.getXLogFileName()
            cachedays = 0
            pubkey = PUB_KEY
            compressmode = Xlog.ZLIB_MODE
            compresslevel = 0
        }

        val xlog = Xlog()

        Xlog.open(
            false,
            Xlog.LEVEL_DEBUG,
            Xlog.AppednerModeAsync,
            logCachePath,
            logPath,
            LogFileUtils.getXLogFileName(),
            PUB_KEY
        )

        xlog.setMaxFileSize(0, 0)
        xlog.setMaxAliveTime(0, maxAliveTime)
        Log.setLogImp(xlog)

        //关闭控制台日志
        Log.setConsoleLogOpen(false)
    }

    private fun realInitXLog() {
        val xlog = Xlog()

        // Opens the async appender with DEBUG as the lowest level, writing to logPath through
        // logCachePath, with file names taken from LogFileUtils.
        Xlog.open(
            false,
            Xlog.LEVEL_DEBUG,
            Xlog.AppednerModeAsync,
            logCachePath,
            logPath,
            LogFileUtils.getXLogFileName(),
            PUB_KEY
        )

        xlog.setMaxFileSize(0, 0)
        xlog.setMaxAliveTime(0, maxAliveTime)
        // Routes the xlog Log facade to this instance, so later appenderFlush and appenderClose
        // calls act on it.
        Log.setLogImp(xlog)

        //关闭控制台日志
        Log.setConsoleLogOpen(false)
    }

    private fun setUploadRealTimeUploadInterval(uploadInterval: Long) {
        // Clamps values below 1 to 1 before converting seconds to milliseconds: 0 gives 1000, and
        // 30 gives 30000.
        realTimeUploadInterval = if (uploadInterval < 1) {
            1
        } else {
            uploadInterval
        } * 1000
    }

    fun closeLog() {
        Log.appenderClose()
    }

    fun enableNewRealTimeLog(): Boolean {
        return enableXLogRealTime && RealTimeLogManager.enableUseRealTimeXLog()
    }

    fun flush() {
        Log.appenderFlush()
    }

    fun flushRealTimeLog() {
        RealTimeLogManager.flushRealTimeLog()
    }

    fun getShareZipFiles(): File? {
        return LogFileUtils.getShareZipFiles()
    }

    internal fun handleUploadSuccess(sourceZipFile: File) {
        // A missing file is only reported to logcat, and nothing is moved.
        if (!sourceZipFile.exists()) {
            android.util.Log.d(TAG, ">>move .zip failed, source .zip file not exist!")
            return
        }
        LogFileUtils.moveToUploadFinishDir(sourceZipFile)
    }

    internal fun initAndOpenLog() {
        if (enableXLogRealTime) {
            initMultiXLog()
        } else {
            initSingleXLog()
        }
    }

    fun initXLog(
        deviceId: String,
        env: UploadConstant.UploadEnv = UploadConstant.UploadEnv.ENV_RELEASE,
        maxAliveDays: Int = MAX_ALIVE_TIME,
        uploadInterval: Long = DEFAULT_REAL_TIME_UPLOAD_INTERVAL,
        okHttpClient: OkHttpClient,
        enableXLogRealTime: Boolean,
        workKey: String? = null,
        workSecret: String? = null
    ) {
        uploadEnv = env
        // Must be stored before initAndOpenLog runs, since that method uses it to choose between
        // the real-time setup and the single setup.
        this.enableXLogRealTime = enableXLogRealTime
        // GeneralLogger and this object each get a WorkLogger from the same client and
        // credentials.
        GeneralLogger.initWorkLogger(okHttpClient, workKey, workSecret)
        workLogger = WorkLogger.getInstance(
            okHttpClient,
            workKey,
            workSecret
        )
        this.deviceId = deviceId
        setMaxAliveTime(maxAliveDays)
        setUploadRealTimeUploadInterval(uploadInterval)

        //若本地残留旧文件，则清空
        LogFileUtils.autoDeleteExpiredFiles()

        //初始化 & 打开log文件
        initAndOpenLog()
    }

    fun logRealTimeE(tag: String, log: String) {
        RealTimeLogManager.logRealTimeE(tag, log)
    }

    fun logRealTimeF(tag: String, log: String) {
        RealTimeLogManager.logRealTimeF(tag, log)
    }

    fun updateFileKeyPrefix(fileKeyPrefix: String) {
    }

    /** 主动上传日志文件 */
    fun uploadLogFile(autoUploadLogListener: IAutoUploadLogListener) {
        val runner: LoggerRunner = workLogger?.loggerRunner ?: return
        // Flushes first so that buffered async log lines reach the files before the runner uploads
        // them.
        flush()
        runner.loggerUpload(autoUploadLogListener)
    }

    private fun setMaxAliveTime(maxAliveDays: Int) {
        // Clamps days below 1 to 1, then converts them to seconds: 0 gives 86400, and 7 gives
        // 604800.
        maxAliveTime = (if (maxAliveDays < 1) {
            1
        } else {
            maxAliveDays
        } * 24 * 60 * 60).toLong()
    }
}
