/*
 * Adapts the SDK callback to a string listener. Both outcomes are logged, and the listener gets
 * the OAID on success, or an empty string on failure or a null result.
 */
package app.oaid

import android.util.Log
import com.zx.sdk.api.Callback

/**
 * SDK callback for OAID retrieval; forwards result to provided listener.
 */
internal class OpenIdCallback(private val mListener: (String) -> Unit) : Callback {
    override fun onFailed(code: Int, message: String?) {
        Log.e("DemoHelper", "getDeviceId-onFailed, code: $code, message: $message")
        mListener.invoke("")
    }

    override fun onSuccess(s: String?) {
        Log.i("DemoHelper", "getDeviceId-onSuccess, oaid: $s")
        mListener.invoke(s ?: "")
    }
}
