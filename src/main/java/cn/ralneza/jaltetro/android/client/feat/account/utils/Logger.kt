/*
 * Holds one replaceable log sink.
 */
package cn.ralneza.jaltetro.android.client.feat.account.utils

/**
 * 账号模块日志入口，未设置时不输出
 */
object Logger {

    private var mLog: ILog? = null

    val log: ILog?
        get() = mLog

    /**
     * Null clears the sink; each call replaces the earlier one.
     */
    fun setLog(log: ILog?) {
        mLog = log
    }
}
