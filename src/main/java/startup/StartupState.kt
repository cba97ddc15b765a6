package startup

import android.content.Context
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils

object StartupState {
    private const val PREFS = "startup_state"
    private const val KEY_LAST_VERSION_CODE = "last_version_code"

    /**
     * True on the first start of a newly installed version code: an upgrade that was under way has
     * ended, so its stored "upgrading" flag is stale. Records the running version code.
     */
    fun shouldResetUpgrade(): Boolean {
        val prefs = Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val current = AppUtils.getAppVersionCode().toLong()
        val last = prefs.getLong(KEY_LAST_VERSION_CODE, -1L)
        if (last == current) return false
        prefs.edit().putLong(KEY_LAST_VERSION_CODE, current).apply()
        return true
    }
}
