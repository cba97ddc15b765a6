/*
 * Keeps human-check state in one private SharedPreferences file, behind a singleton that is
 * created on first use. The state is a trigger count, a trigger time and a URL. Every save writes
 * through apply, and clear removes all stored values.
 */
package cn.ralneza.jaltetro.android.client.feat.account.storage

import android.content.Context
import android.content.SharedPreferences

class VerificationStorage private constructor(context: Context) : IVerificationStorage {

    private val sp: SharedPreferences = context.getSharedPreferences(storageName, Context.MODE_PRIVATE)

    companion object {
        private const val storageName = "VerificationStorage"
        private const val humanCheckCountKey = "human_check_count"
        private const val humanCheckUpdateTimeKey = "human_check_update_time"
        private const val humanCheckUrlKey = "human_check_url"
        private var me: IVerificationStorage? = null

        // Builds the instance once under a class lock. Later calls return that same instance and
        // ignore their context.
        fun getVerificationStorage(context: Context): IVerificationStorage {
            if (me == null) {
                synchronized(VerificationStorage::class.java) {
                    if (me == null) {
                        me = VerificationStorage(context)
                    }
                }
            }
            return me!!
        }
    }

    override fun saveHumanCheckCount(count: Int) {
        val edit = sp.edit()
        edit.putInt(humanCheckCountKey, count)
        // apply updates the in-memory values at once and writes to disk in the background, so the
        // call does not block.
        edit.apply()
    }

    override fun getHumanCheckCount(): Int {
        return sp.getInt(humanCheckCountKey, 0)
    }

    override fun saveHumanCheckCountTime(time: Long) {
        val edit = sp.edit()
        edit.putLong(humanCheckUpdateTimeKey, time)
        edit.apply()
    }

    override fun getHumanCheckCountTime(time: Long): Long {
        // The argument is only the fallback that is returned when no time has been saved yet.
        return sp.getLong(humanCheckUpdateTimeKey, time)
    }

    override fun saveHumanCheckUrl(url: String) {
        val edit = sp.edit()
        edit.putString(humanCheckUrlKey, url)
        edit.apply()
    }

    override fun getHumanCheckUrl(): String {
        // Returns an empty string when no URL is stored.
        return sp.getString(humanCheckUrlKey, "").orEmpty()
    }

    override fun clear() {
        val edit = sp.edit()
        edit.clear()
        edit.apply()
    }
}
