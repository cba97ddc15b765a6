/*
 * Holds the app's single SharedPreferences file behind a lazily created singleton.
 */
package storage

import android.content.Context
import com.blankj.utilcode.util.Utils

/**
 * The app's plain preference store (one SharedPreferences file).
 */
class PreferenceStore private constructor() {
    /**
     * Needs the Utils application set before the first getInstance.
     */
    private val prefs = Utils.getApp().getSharedPreferences("preference_store", Context.MODE_PRIVATE)

    fun put(key: String, value: Boolean) {
        // apply updates memory at once and writes to disk asynchronously.
        prefs.edit().putBoolean(key, value).apply()
    }

    companion object {
        private val INSTANCE by lazy { PreferenceStore() }

        @JvmStatic
        fun getInstance(): PreferenceStore = INSTANCE
    }
}
