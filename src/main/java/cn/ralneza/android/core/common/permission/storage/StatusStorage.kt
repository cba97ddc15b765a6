/*
 * Persists permission statuses per key in a multi-process MMKV store, keeping one JSON-encoded map
 * for each permission under that permission's value. Every public call reads and parses the whole
 * map for its permission. set adds or replaces one entry and then writes the whole map back.
 */
package cn.ralneza.android.core.common.permission.storage

import cn.ralneza.android.core.common.permission.define.Permission
import cn.ralneza.android.core.common.permission.define.Status

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

private const val STORAGE_ID = "jojo_permission_storage"

class StatusStorage {

    /**
     * Opened lazily on first use, in MULTI_PROCESS_MODE so other processes share the same store.
     */
    private val kv by lazy { MMKV.mmkvWithID(STORAGE_ID, MMKV.MULTI_PROCESS_MODE) }

    /**
     * With nothing stored yet, the default "{}" parses to an empty map, so a new permission
     * reports no keys.
     */
    private fun getPermissionStatusList(permission: Permission): HashMap<String, StatusItem> =
        GsonUtils.fromJson(
            kv.decodeString(permission.value, "{}"),
            object : TypeToken<HashMap<String, StatusItem>>(){}.type
        )

    private fun savePermissionStatusList(
        permission: Permission,
        list: HashMap<String, StatusItem>
    ) {
        kv.encode(permission.value, GsonUtils.toJson(list))
    }

    fun contains(permission: Permission, key: String): Boolean {
        return getPermissionStatusList(permission)[key] != null
    }

    /**
     * An absent key falls back to Denied, which matches StatusItem's default.
     */
    fun get(permission: Permission, key: String): Status {
        return getPermissionStatusList(permission)[key]?.let { Status.parse(it.status) }
            ?: Status.Denied
    }

    fun getAll(permission: Permission): Map<String, Status> {
        return getPermissionStatusList(permission)
            .mapValues { Status.parse(it.value.status) }
    }

    fun set(permission: Permission, key: String, status: Status) {
        val list = getPermissionStatusList(permission)
        list[key] = StatusItem(status.value)
        savePermissionStatusList(permission, list)
    }
}
