/*
 * Resolves a device identifier from DeviceIdStorage when a caller asks for the type of a uri. The
 * data methods query, insert, delete and update do nothing and return null or zero.
 */
package cn.ralneza.tools.uniquedeviceid.contentprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import deviceid.DeviceIdStorage

class DeviceIdContentProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        return false
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    // The requested id is chosen by a marker in the uri and returned as the "type"
    override fun getType(uri: Uri): String {
        // Before the provider is attached there is no context, so an empty string is returned
        // instead of an id.
        val context = context ?: return ""
        val uriString = uri.toString()
        return when {
            // The marker can match anywhere in the full uri text. Checks run in order, so a uri
            // with both deviceid= and oaid= yields the device id, and one with neither falls
            // through to the unique id.
            uriString.contains("deviceid=") -> DeviceIdStorage.getDeviceId(context)
            uriString.contains("oaid=") -> DeviceIdStorage.getOaid(context)
            else -> DeviceIdStorage.getUniqueId(context)
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }
}
