/*
 * Gives a per-install identifier. The lookup order is memory, then SharedPreferences, and only
 * then a newly generated id, which is saved so that later calls and restarts return the same
 * value.
 */
package com.jaltetro.lib.base.core

import java.util.UUID

import com.blankj.utilcode.util.SPUtils

object JoJoDevicesUtils {

    private const val KEY_UNIQUE_DEVICE_ID = "JOJO_UDID"
    @Volatile
    private var udid: String? = null

    /**
     *
     * @param lastKey
     * @param str
     */
    private fun getUdid(lastKey: String, str: String): String {
        var key = ""
        // An empty str gives a random UUID. Otherwise the UUID is name-based, so the same str
        // always gives the same id.
        key = if (str == "") {
            val id: String = UUID.randomUUID().toString()
            // Prefix "9" plus the 36-character UUID minus its 4 hyphens gives a 33-character id.
            lastKey + id.replace("-", "")
        } else {
            val bytes = str.toByteArray(charset = Charsets.UTF_8)
            val id: String = UUID.nameUUIDFromBytes(bytes).toString()
            lastKey + id.replace("-", "")
        }
        return key
    }

    /**
     * 生成JoJoDevice唯一标识
     *
     */
    @JvmStatic
    fun getUniqueDeviceId(): String {
        // The id is checked twice, before and inside the lock, so concurrent first calls generate
        // and save only one id.
        return udid ?: synchronized(this) {
            udid ?: (getCacheUdid() ?: saveUdid("9", "")).also { udid = it }
        }
    }

    /**
     * 从缓存中获取UDID
     */
    private fun getCacheUdid(): String? {
        val udid: String? = SPUtils.getInstance("JoJoDevicesUtils").getString(KEY_UNIQUE_DEVICE_ID)
        return if (udid.isNullOrEmpty()) {
            null
        } else {
            udid
        }
    }

    /**
     * 存储UDID至缓存中
     */
    private fun saveUdid(lastKey: String, str: String): String {
        val udid = getUdid(lastKey, str)
        SPUtils
            .getInstance("JoJoDevicesUtils")
            .put(KEY_UNIQUE_DEVICE_ID, udid)
        return udid
    }
}
