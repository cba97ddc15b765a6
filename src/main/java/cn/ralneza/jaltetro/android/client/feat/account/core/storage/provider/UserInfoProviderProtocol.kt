/*
 * Client side of the account storage: a singleton IUserInfoStore that reaches the provider of the
 * same package through a ContentProviderClient and keeps a local cache of the user info JSON, its
 * parsed UserPackInfo and the device mark. Writes and the string and gray lookups go straight to
 * the provider's call() with a method name from the shared constants. User info and mark reach the
 * cache only through IUserInfoChangeLintener callbacks. At creation it seeds the cache with "{}",
 * registers one listener for later broadcasts, then asks the provider to push the current values
 * to a second binder.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider

import android.content.ContentProviderClient
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException

import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.callback.Status
import cn.ralneza.jaltetro.android.client.feat.account.core.log.AccountLogger
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.AccountSwitchStorage
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.IUserInfoChangeLintener
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.IUserInfoStore
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.DeviceMarkInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import org.json.JSONException

object UserInfoProviderProtocol : IUserInfoStore {

    /**
     * Lateinit, but assigned by the first step of init, so it is set before any getter can run.
     */
    private lateinit var mUserPackInfo: UserPackInfo
    private var mDeviceMarkInfo: DeviceMarkInfo = DeviceMarkInfo.DEFAULT
    /**
     * Raw JSON last handed to tryParseUserInfo, kept even when it fails to parse; "{}" stands for
     * no user.
     */
    private var mUserInfoJson: String = "{}"

    /**
     * 为 true 时 storeUserInfoJson 不保存，直接返回 false
     */
    var interceptSave : Boolean = false

    /**
     * Registered with the provider in init, so it gets every later broadcast: user-info results
     * update the cache and are passed on to changeListener, and mark changes replace
     * mDeviceMarkInfo.
     */
    private val userInfoChangeListener = object : IUserInfoChangeLintener.Stub() {
        override fun onUserInfoChanger(code: AccountResultCode?, hasCallback: Boolean) {
            parseUserInfoFromAccountResultCode(code)
            changeListener?.invoke(code,hasCallback)
        }

        override fun onUserMarkChanger(deviceMarkinfo: DeviceMarkInfo) {
            this@UserInfoProviderProtocol.mDeviceMarkInfo = deviceMarkinfo
        }
    }

    private var contentProviderClient: ContentProviderClient? = null

    init {
        tryParseUserInfo(mUserInfoJson)
        // If acquisition yields null, every provider call here and in the methods below is skipped
        // and the getters fall back to their defaults.
        contentProviderClient = AccountCoreManager.me.app.contentResolver.acquireContentProviderClient(Uri.parse("content://" + AccountCoreManager.me.app.packageName + PROVIDER_AUTH))
        val bundle = Bundle()
        bundle.putBinder(METHOD_REGISTER_LISTENER, userInfoChangeListener)

        contentProviderClient?.call(METHOD_REGISTER_LISTENER, "", bundle)

        // 同一个回调用于获取用户信息和设备标记
        val listenerBundle = Bundle().apply {
            // This binder is never registered; the provider answers the two GET calls below by
            // invoking it once each, so the current values enter the cache the same way broadcasts
            // do.
            putBinder(METHOD_REGISTER_LISTENER, object : IUserInfoChangeLintener.Stub() {
                override fun onUserInfoChanger(code: AccountResultCode?, hasCallback: Boolean) {
                    parseUserInfoFromAccountResultCode(code)
                    changeListener?.invoke(code,hasCallback)
                }

                override fun onUserMarkChanger(deviceMarkinfo: DeviceMarkInfo) {
                    this@UserInfoProviderProtocol.mDeviceMarkInfo = deviceMarkinfo
                }
            })
        }

        contentProviderClient?.call(METHOD_GET_USER_INFO, "", listenerBundle)

        contentProviderClient?.call(METHOD_GET_MARK, "", listenerBundle)
    }

    /**
     * Set by callers to hear broadcast user-info results; it is invoked after the cache has been
     * updated.
     */
    var changeListener : ((code: AccountResultCode?, hasCallback : Boolean) -> Unit)? = null

    private fun parseUserInfoFromAccountResultCode(accountResultCode: AccountResultCode?) {
        // Cancelled results and results without userInfo leave the cache untouched.
        if (accountResultCode?.status == Status.Cancel){
            return
        }
        accountResultCode?.userInfo?.let {
            tryParseUserInfo(it)
        }
    }

    /**
     * Gson returns null for empty input such as "", so that case and malformed JSON both fall back
     * to a UserPackInfo parsed from "{}"; for example "{" is logged and yields the default, while
     * mUserInfoJson still holds "{".
     */
    @Synchronized
    private fun tryParseUserInfo(parseUserinfo: String) {
        mUserInfoJson = parseUserinfo
        mUserPackInfo = try {
            Gson().fromJson(parseUserinfo, UserPackInfo::class.java) ?: Gson().fromJson("{}", UserPackInfo::class.java)
        } catch (e: JsonSyntaxException) {
            AccountLogger.e("存储用户信息", "解析用户信息:${e.message} 原始数据: $parseUserinfo")
            Gson().fromJson("{}", UserPackInfo::class.java) // 返回一个默认值
        } catch (e:JSONException)  {
            AccountLogger.e("存储用户信息", "解析用户信息:${e.message} 原始数据: $parseUserinfo")
            Gson().fromJson("{}", UserPackInfo::class.java) // 返回一个默认值
        }
    }

    override fun getBizToken() : String?{
        // Stored under the key "bizToken"; the "" sent as the default is what the provider hands
        // to storage, and a null reply gives null.
        return contentProviderClient?.call(METHOD_GET_STRING, "", createStringBundle("bizToken", ""))?.getString("bizToken")
    }

    override fun getDeviceMarkInfo(): DeviceMarkInfo {
        return mDeviceMarkInfo
    }

    @Throws(RemoteException::class)
    override fun getGray(): Int {
        // Returns 0 when there is no client or no reply; the provider writes the value under the
        // key "getGray".
        return contentProviderClient?.let {
            val call = it.call(METHOD_GET_GRAY, "", Bundle())
            call?.getInt("getGray", 0)?:0
        }?:0
    }

    fun getString(key : String, defaultValue : String) : String?{
        // The provider replies with a bundle keyed by key itself, or null when storage has no
        // value.
        return contentProviderClient?.call(METHOD_GET_STRING, "", createStringBundle(key, defaultValue))?.getString(key)
    }

    @Synchronized
    override fun getUserInfoJsonData(): String {
        return mUserInfoJson
    }

    @Synchronized
    override fun getUserPackInfo(): UserPackInfo {
        return mUserPackInfo
    }

    override fun markingDeviceBindMobile(mobile: Boolean) {
        contentProviderClient?.let {
            // The provider stores the flag and then broadcasts the new mark to every registered
            // listener, this object included.
            it.call(METHOD_CHANGE_MARK, "", Bundle().apply {
                putBoolean(METHOD_CHANGE_MARK, mobile)
            })
        }
    }

    /**
     * Goes out as a broadcast: the provider sends resultCode to every registered listener, whose
     * onUserInfoChanger updates its cache and calls changeListener, so the local cache changes
     * only when that callback comes back.
     */
    fun notifyUserResult(resultCode: AccountResultCode, hasCallback: Boolean) {
        contentProviderClient?.let {
            it.call(METHOD_NOTIFY_FLOW_CHART_FINISH, "", Bundle().apply {
                putParcelable(METHOD_NOTIFY_FLOW_CHART_FINISH, resultCode)
                putBoolean(METHOD_NOTIFY_FLOW_CHART_FINISH_HAS_CALLBACK, hasCallback)
            })
        }
    }

    @Throws(RemoteException::class)
    override fun saveGray(gray: Int) {
        contentProviderClient?.let {
            it.call(METHOD_SAVE_GRAY, "", Bundle().apply {
                putInt(METHOD_SAVE_GRAY, gray)
            })
        }
    }

    /**
     * The provider drops the write when key or value is empty.
     */
    fun saveString(key : String, defaultValue : String) {
        contentProviderClient?.let {
            it.call(METHOD_SAVE_STRING, "", createStringBundle(key, defaultValue))
        }
    }

    @Throws(RemoteException::class)
    override fun setBizToken(token: String?) {
        // Null tokens are ignored, and because the provider skips empty values, "" does not clear
        // a stored token.
        token?.let {
            contentProviderClient?.call(METHOD_SAVE_STRING, "", createStringBundle("bizToken", token))
        }
    }

    /**
     * Returns true only when the provider answers with a bundle, which it does only if its storage
     * reports success; an empty json makes the provider wipe its data and reply null.
     * AccountSwitchStorage is written first whatever the provider answers, and the local cache is
     * not updated here.
     */
    override fun storeUserInfoJson(json: String): Boolean {
        try {
            if (interceptSave){
                return false
            }
            AccountSwitchStorage.saveRelativeUserInfo(json)
            return contentProviderClient?.call(METHOD_CHANGE_USER_INFO, json, null) != null
        } catch (e: RemoteException) {
            AccountLogger.e("存储用户信息", "存储用户信息失败:${e.message}")
        }
        return false
    }

    /**
     * The provider ignores the "{}" argument for this method; the local cache is then reset under
     * the same lock the getters use.
     */
    override fun wipeOut() {
        contentProviderClient?.let {
            it.call(METHOD_WIPE_OUT, "{}", null)
        }
        synchronized(this) {
            mUserInfoJson = "{}"
            mUserPackInfo = Gson().fromJson("{}", UserPackInfo::class.java)
        }
    }
}
