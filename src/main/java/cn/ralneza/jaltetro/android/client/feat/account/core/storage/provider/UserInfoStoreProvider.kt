/*
 * A ContentProvider that serves the account storage to other processes: every operation comes
 * through call(), is dispatched on the method name to UserInfoStorage, and takes its arguments and
 * replies as Bundles keyed by the shared constants. Binders sent with the register method are kept
 * in a RemoteCallbackList and receive mark and user-info broadcasts. The GET methods instead
 * answer once through the binder carried in the request bundle. Insert, query, update and delete
 * are unsupported and throw.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.RemoteCallbackList
import android.os.RemoteException
import android.text.TextUtils

import cn.ralneza.jaltetro.android.client.feat.account.core.callback.AccountResultCode
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.IUserInfoChangeLintener
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.UserInfoStorage
import cn.ralneza.jaltetro.android.client.feat.account.manager.AccountCoreManager

class UserInfoStoreProvider : ContentProvider() {
    override fun getType(uri: Uri): String {
        return "application/octet-stream"
    }

    override fun onCreate(): Boolean {
        // Storage is set up before any call() is served; when context is null the app from
        // AccountCoreManager is used.
        UserInfoStorage.me.initSp(context ?: AccountCoreManager.me.app)
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw RuntimeException("not support insert")
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        throw RuntimeException("not support query")
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        throw RuntimeException("not support update")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw RuntimeException("not support delete")
    }

    /**
     * RemoteCallbackList drops callbacks whose hosting process dies and ignores a second
     * registration of the same binder.
     */
    private val changeListener = RemoteCallbackList<IUserInfoChangeLintener>()

    override fun call(method: String, arg: String?, bundle: Bundle?): Bundle? {
        when (method) {
            METHOD_CHANGE_USER_INFO -> {
                // An empty or null arg wipes storage and replies null, which the client reads as a
                // failed save; otherwise the reply is an empty Bundle only when storage reports
                // success.
                val store = if (TextUtils.isEmpty(arg)) {
                    UserInfoStorage.me.wipeOut()
                    false
                } else {
                    UserInfoStorage.me.storeUserInfoJson(arg ?: "")
                }
                return if (store) Bundle() else null
            }
            METHOD_CHANGE_MARK -> {
                // A missing bundle or flag stores false; the new mark is then broadcast to all
                // listeners.
                UserInfoStorage.me.markingDeviceBindMobile(bundle?.getBoolean(METHOD_CHANGE_MARK)?:false)
                notifyMarkChange()
            }
            METHOD_SAVE_GRAY -> {
                // A missing bundle gives -1, while a bundle without the key gives 0.
                UserInfoStorage.me.saveGray(bundle?.getInt(METHOD_SAVE_GRAY,0)?: -1)
            }
            METHOD_WIPE_OUT -> UserInfoStorage.me.wipeOut()
            // asInterface returns null for a missing binder, in which case nothing is registered.
            METHOD_REGISTER_LISTENER -> IUserInfoChangeLintener.Stub.asInterface(
                bundle?.getBinder(
                    METHOD_REGISTER_LISTENER
                )
            )?.let {
                changeListener.register(it)
            }
            METHOD_GET_USER_INFO -> {
                // Replies through the binder rather than the returned Bundle, with hasCallback
                // true; the method itself returns null.
                IUserInfoChangeLintener.Stub.asInterface(bundle?.getBinder(METHOD_REGISTER_LISTENER))
                    ?.onUserInfoChanger(
                        AccountResultCode(userInfo = UserInfoStorage.me.getUserInfoJsonData()),
                        true
                    )
            }
            METHOD_GET_MARK -> {
                IUserInfoChangeLintener.Stub.asInterface(bundle?.getBinder(METHOD_REGISTER_LISTENER))
                    ?.onUserMarkChanger(
                        UserInfoStorage.me.getDeviceMarkInfo()
                    )
            }
            METHOD_NOTIFY_FLOW_CHART_FINISH -> {
                // The class loader must be set before getParcelable so the AccountResultCode
                // parcel can be unmarshalled; a missing parcel returns null without any broadcast.
                bundle?.classLoader = AccountResultCode::class.java.classLoader
                val accountResultCode : AccountResultCode = bundle?.getParcelable(
                    METHOD_NOTIFY_FLOW_CHART_FINISH) ?: return null
                val hasCallback : Boolean = bundle.getBoolean(METHOD_NOTIFY_FLOW_CHART_FINISH_HAS_CALLBACK,false)
                notifyUserInfoChange(accountResultCode, hasCallback)
            }
            METHOD_GET_GRAY -> {
                // The reply key matches the "getGray" key the client reads.
                return Bundle().apply { putInt(METHOD_GET_GRAY,getGray()) }
            }
            METHOD_SAVE_STRING -> {
                bundle?.let {
                    val key = it.getString(KEY)
                    val value = it.getString(VALUE)
                    // Both key and value must be non-empty; for example key "bizToken" with value
                    // "" is not saved.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
                        UserInfoStorage.me.saveString(key!!,value!!)
                    }
                }
            }
            METHOD_GET_STRING -> {
                bundle?.let {
                    val key = it.getString(KEY)
                    // VALUE carries the default handed to storage; the reply is keyed by the key
                    // itself and is null when storage returns null.
                    val value = it.getString(VALUE)
                    if (key == null){
                        return null
                    }
                    UserInfoStorage.me.getString(key,value)?.let {
                        return Bundle().apply { putString(key,it) }
                    }
                }
            }
        }
        return null
    }

    private fun getGray() : Int{
        return UserInfoStorage.me.getGray()
    }

    /**
     * Synchronized because RemoteCallbackList allows only one broadcast at a time, and both notify
     * methods share this lock. A RemoteException from one listener is logged so the rest are still
     * reached.
     */
    @Synchronized
    private fun notifyMarkChange(){
        val markInfo = UserInfoStorage.me.getDeviceMarkInfo()
        val size = changeListener.beginBroadcast()
        for (i in 0 until size) {
            try {
                changeListener.getBroadcastItem(i).onUserMarkChanger(markInfo)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
        changeListener.finishBroadcast()
    }

    @Synchronized
    private fun notifyUserInfoChange(accountResultCode : AccountResultCode, hasCallback: Boolean){
        val size = changeListener.beginBroadcast()
        for (i in 0 until size) {
            try {
                changeListener.getBroadcastItem(i).onUserInfoChanger(accountResultCode, hasCallback)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
        changeListener.finishBroadcast()
    }
}
