package network

import android.content.Context
import android.net.ConnectivityManager
import com.blankj.utilcode.util.Utils

object NetworkUtils {
    /** True when the active network is connected. */
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean {
        val cm = Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return cm?.activeNetworkInfo?.isConnected == true
    }
}
