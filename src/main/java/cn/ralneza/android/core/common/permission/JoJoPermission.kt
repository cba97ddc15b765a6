/*
 * Tracks app-level permission choices per feature key on top of Android runtime permissions.
 * Callers register PermissionItems, and any key/permission pair not yet stored is saved as
 * Granted. Later status checks combine the system grant for the Permission with that stored value.
 * request shows the system dialog only when the system permission is missing, and setPermission
 * switches a feature between Granted and Limited without touching the system grant. State lives in
 * the singleton's registered list and the lazily created StatusStorage.
 */
package cn.ralneza.android.core.common.permission

import android.Manifest
import android.annotation.SuppressLint
import android.os.Build
import cn.ralneza.android.core.common.permission.bean.PermissionItem
import cn.ralneza.android.core.common.permission.define.Permission
import cn.ralneza.android.core.common.permission.define.Status
import cn.ralneza.android.core.common.permission.storage.StatusStorage
import com.blankj.utilcode.util.PermissionUtils

object JoJoPermission {

    /**
     * Holds every item accepted by register, in order. It is used only to detect duplicate
     * key/permission pairs across calls.
     */
    private val itemPermissionList = ArrayList<PermissionItem>()

    /**
     * Created on first access and visible within the module, so all callers share one storage
     * instance.
     */
    internal val storage by lazy {
        StatusStorage()
    }

    // check the status of permission
    private fun check(permission: Permission): Boolean {
        // A Permission counts as granted only when every manifest permission it maps to is
        // granted.
        val permissionString = parseToManifestPermission(permission)
        return PermissionUtils.isGranted(*permissionString)
    }

    // convert our Permission Type to android permission name
    @SuppressLint("InlinedApi")
    private fun parseToManifestPermission(permission: Permission): Array<String> {
        return when (permission) {
            // request the Camera Permission
            Permission.Camera -> arrayOf(
                Manifest.permission.CAMERA
            )
            Permission.Album -> {
                // request the Album Permission
                when {
                    // From API 33, media access is split by type, so both images and video are
                    // needed. For example, Album on API 30 maps to READ_EXTERNAL_STORAGE alone.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO
                    )
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    else -> arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
            }
            // request the Microphone Permission
            Permission.Microphone -> arrayOf(
                Manifest.permission.RECORD_AUDIO
            )
            // request the calendar permission
            Permission.Calendar -> arrayOf(
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR
            )
        }
    }

    private fun requestSystem(
        permission: Permission,
        prepare: () -> Unit,
        completed: (status: Status) -> Unit
    ) {
        val permissionString = parseToManifestPermission(permission)
        // prepare runs synchronously inside apply, after the callback is attached and before
        // request() starts the system dialog.
        PermissionUtils
            .permission(*permissionString)
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    completed.invoke(Status.Granted)
                }

                // Denied is passed on, but the caller in request does not store it.
                override fun onDenied() {
                    completed.invoke(Status.Denied)
                }
            })
            .apply { prepare.invoke() }
            .request()
    }

    /**
     * Writes Granted only for pairs with no stored entry, so pairs already stored keep their saved
     * Granted or Limited value.
     */
    private fun storeNewPermissionsWithDefaultValue(list: List<PermissionItem>) {
        // collect the items that are not stored yet
        val needAddItemList = ArrayList<PermissionItem>()

        // check if an item of Permission with key is already exists
        list.forEach { item ->
            if (!storage.contains(permission = item.permission, key = item.key)) {
                needAddItemList.add(item)
            }
        }

        needAddItemList.forEach { item ->
            setPermission(item, true)
        }
    }

    /**
     * Reports system-level grants only and ignores per-key stored values. A Permission is listed
     * when all its manifest permissions are granted.
     */
    fun authorized(): List<Permission> {
        val list = ArrayList<Permission>()

        Permission.all().forEach { permission ->
            val permissionString = parseToManifestPermission(permission)
            if (PermissionUtils.isGranted(*permissionString)) {
                list.add(permission)
            }
        }
        return list
    }

    fun items(permission: Permission): Map<String, Status> {
        return storage.getAll(permission)
    }

    fun register(itemList: List<PermissionItem>) {
        // Merges earlier registrations with the new batch, so duplicates are caught both within
        // the batch and against previous calls.
        val list = itemPermissionList + itemList

        // make sure the name of Permission with key is unique
        val distinctList = HashSet<String>()
        val tempList = ArrayList<PermissionItem>()
        list.forEach { item ->
            if (distinctList.add(item.key + item.permission.value)) {
                tempList.add(item)
            }
        }
        // Throws before anything is added, so a rejected batch leaves the registered list and
        // storage unchanged.
        if (tempList.size != list.size) {
            throw RuntimeException("Duplicate feature Key and Permission")
        }
        itemPermissionList.addAll(itemList)

        // Only the new batch needs defaults, because earlier items got theirs when they were
        // registered.
        storeNewPermissionsWithDefaultValue(itemList)
    }

    fun request(
        item: PermissionItem,
        prepare: () -> Unit,
        completed: (status: Status) -> Unit
    ) {
        // Fast path: when the item is already Granted, completion happens at once and prepare is
        // never called.
        when (status(item)) {
            // granted the permission which request before
            Status.Granted -> {
                completed.invoke(Status.Granted)
            }
            else -> {
                // Reached for Limited or Denied. If the system already grants the permission, the
                // item is promoted to Granted without any dialog.
                if (check(item.permission)) {
                    // it should be in cache
                    storage.set(item.permission, key = item.key, Status.Granted)
                    completed.invoke(Status.Granted)
                } else {
                    // Only a Granted result is persisted, so a Denied result leaves the stored
                    // value as it was.
                    requestSystem(item.permission, prepare) { status ->
                        if (status == Status.Granted) {
                            storage.set(item.permission, key = item.key, status)
                        }
                        completed.invoke(status)
                    }
                }
            }
        }
    }

    fun setPermission(item: PermissionItem, allow: Boolean) {
        // Disallowing stores Limited, not Denied, because Denied only ever comes from the system
        // check in status.
        storage.set(item.permission, item.key, if (allow) Status.Granted else Status.Limited)
    }

    /**
     * Example: if the system grants Camera but the item is stored as Limited, the result is
     * Limited. If Camera is then revoked, the result is Denied whatever is stored.
     */
    fun status(item: PermissionItem): Status {
        // is android permission granted ?
        return if (check(item.permission)) {
            if (storage.get(item.permission, item.key) == Status.Granted) {
                Status.Granted
            } else {
                // Also returned for any stored value other than Granted, including a pair that was
                // never stored.
                Status.Limited
            }
        } else {
            Status.Denied
        }
    }
}
