/*
 * Forwards messages to android.util.Log at the matching priority; any other level, such as ASSERT,
 * is logged as debug.
 */
package log

import android.util.Log

internal class LogHelper2 {

    fun log(level: Int, tag: String, msg: String) {
        when (level) {
            Log.VERBOSE -> Log.v(tag, msg)
            Log.ERROR -> Log.e(tag, msg)
            Log.WARN -> Log.w(tag,msg)
            Log.INFO-> Log.i(tag,msg)
            else -> Log.d(tag,msg)
        }
    }

    companion object {
        val instance: LogHelper2 by lazy { LogHelper2() }
    }
}
