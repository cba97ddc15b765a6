package app.oaid

import android.content.Context
import android.os.SystemClock
import com.zx.sdk.api.ZXManager

/**
 * Helper to fetch device identifier (OAID) with a simple wait loop.
 */
internal object OpenIdHelper {

    @Volatile private var initialized = false
    @Volatile private var identifier = ""

    /** Requests the identifier through the SDK (asynchronous). */
    private fun requestOpenId(cxt: Context, callback: (String) -> Unit) {
        // The listener is only called when the SDK answers.
        val cb = OpenIdCallback(callback)
        ZXManager.getOpenID(cb)
    }

    /**
     * Requests OAID from the SDK on the first call. Later calls report `identifier`,
     * polling it for up to 3 seconds when [wait] is true, or report an empty string otherwise.
     */
    fun fetchOpenId(cxt: Context, wait: Boolean, oaidIdListener: (String) -> Unit) {
        if (initialized) {
            if (wait) {
                val start = SystemClock.elapsedRealtime()
                while (identifier.isEmpty()) {
                    // elapsedRealtime is monotonic, so wall-clock changes cannot stretch or cut
                    // the 3000 ms wait.
                    if (SystemClock.elapsedRealtime() - start >= 3000) break
                }
                oaidIdListener.invoke(if (identifier.isEmpty()) "" else identifier)
            } else {
                oaidIdListener.invoke("")
            }
        } else {
            // Set before the request so only the first call asks the SDK; later callers never
            // receive its callback.
            initialized = true
            requestOpenId(cxt) { id ->
                identifier = id
                oaidIdListener.invoke(id)
            }
        }
    }
}
