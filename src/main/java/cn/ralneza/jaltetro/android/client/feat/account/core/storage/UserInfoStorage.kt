/*
 * Persists account data in a private SharedPreferences file through a lazy singleton. initSp must
 * run before any other call, since every read or write goes through sp. User info is kept both as
 * the raw JSON string and as a parsed UserPackInfo cache. Storing user info also updates the
 * device phone-binding mark from whether the user has a pureMobile. The bizToken is held only in
 * memory and is never written to preferences.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.DeviceMarkInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.PhoneBindType
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

class UserInfoStorage private constructor(): IUserInfoStore {

    companion object {
        val me by lazy { UserInfoStorage() }
        const val STORAGE_NAME = "ACCOUNT_SDK"
        const val USERINFO_KEY = "USERINFO_KEY"
        const val GRAY_INFO_KEY = "GRAY"
        const val DEVICE_MARK_KEY = "BIND_PHONE_KEY"
    }

    /**
     * Using this before initSp throws UninitializedPropertyAccessException.
     */
    private lateinit var sp: SharedPreferences
    private var userPackInfoCache: UserPackInfo? = null
    /**
     * Both caches are filled lazily on first read; later reads return the cache instead of
     * re-reading preferences.
     */
    private var deviceMarkInfoCache: DeviceMarkInfo? = null

    private var bizToken: String? = null

    fun getString(key: String?, defValue: String?): String? = sp.getString(key, defValue)

    override fun getUserInfoJsonData(): String? {
        // Returns "{}" when nothing is stored, matching what wipeOut writes.
        return sp.getString(USERINFO_KEY, "{}") ?: "{}"
    }

    fun initSp(context: Context) {
        // Later calls are ignored, so the first Context passed decides the preferences file.
        if (!this::sp.isInitialized) {
            sp = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE)
        }
    }

    override fun markingDeviceBindMobile(bindMobile: Boolean) {
        // Changes the object held in deviceMarkInfoCache directly, so the cache matches the JSON
        // written below.
        val deviceMarkInfo = getDeviceMarkInfo()
        if (bindMobile) {
            deviceMarkInfo.phoneBindType = PhoneBindType.BIND
        } else {
            deviceMarkInfo.phoneBindType = PhoneBindType.UNBIND
        }
        // androidx edit defaults to commit = false and applies asynchronously, so the write may
        // not be on disk when this returns.
        sp.edit {
            putString(DEVICE_MARK_KEY, Gson().toJson(deviceMarkInfo))
        }
    }

    override fun getDeviceMarkInfo(): DeviceMarkInfo {
        // A missing key or a null parse falls back to DeviceMarkInfo.DEFAULT, so the result is
        // never null.
        if (null == deviceMarkInfoCache) {
            val markJson = sp.getString(DEVICE_MARK_KEY, null)
            var value = if (null != markJson) {
                Gson().fromJson(markJson, DeviceMarkInfo::class.java)
            } else {
                null
            }
            if (null == value) {
                value = DeviceMarkInfo.DEFAULT
            }
            deviceMarkInfoCache = value
        }
        return deviceMarkInfoCache!!
    }

    override fun storeUserInfoJson(json: String): Boolean {
        try {
            // On a syntax error or a null parse result the old cache is kept and nothing is written.
            userPackInfoCache = Gson().fromJson(json, UserPackInfo::class.java) ?: return false
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            return false
        }

        // The bind mark is rewritten only when userInfo is present: a null or "" pureMobile marks
        // UNBIND, and any non-empty value marks BIND.
        userPackInfoCache!!.userInfo?.let {
            val bind = !it.pureMobile.isNullOrEmpty()
            markingDeviceBindMobile(bind)
        }

        // The caller's json string is stored as given, not a re-serialization of the parsed
        // object.
        sp.edit {
            putString(USERINFO_KEY, json)
        }

        return true
    }

    override fun getUserPackInfo(): UserPackInfo {
        if (null == userPackInfoCache) {
            val userStr = sp.getString(USERINFO_KEY, "{}") ?: "{}"
            // Gson parses "{}" into an object with default fields, so a wiped store still yields a
            // non-null result.
            userPackInfoCache = Gson().fromJson(userStr, UserPackInfo::class.java)
        }

        return userPackInfoCache!!
    }

    override fun wipeOut() {
        // Clearing the cache makes the next getUserPackInfo reparse the "{}" written below. The
        // device mark, gray value and bizToken are left as they are.
        userPackInfoCache = null
        sp.edit {
            putString(USERINFO_KEY, "{}")
        }
    }

    fun saveString(key: String, value: String) {
        // Writes bypass the caches, so saving USERINFO_KEY here would leave userPackInfoCache out
        // of step with preferences.
        sp.edit { putString(key, value) }
    }

    override fun saveGray(gray: Int) {
        sp.edit {
            putInt(GRAY_INFO_KEY, gray)
        }
    }

    override fun getGray(): Int {
        // Returns -1 when no gray value has been saved.
        return sp.getInt(GRAY_INFO_KEY, -1)
    }

    override fun setBizToken(bizToken: String?) {
        // Held only in this field, so the token is lost when the process ends.
        this.bizToken = bizToken
    }

    override fun getBizToken(): String? {
        return bizToken
    }
}
