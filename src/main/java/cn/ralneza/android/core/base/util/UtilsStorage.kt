/*
 * Reads and writes a few flags in a key-value store whose map id is "mmkvModeUtils". The store is
 * a lazily created BaseMMKVStorage subclass, and a lazily created shared instance is available as
 * me. Getters return 0, false or "" for unset keys. putSeewoGray writes both of its keys together;
 * IsSeewoGrayDisable reads these two keys.
 */
package cn.ralneza.android.core.base.util

import cn.ralneza.android.core.base.kv.KVStorage
import cn.ralneza.android.core.base.kv.BaseMMKVStorage

class UtilsStorage {

    companion object {
        val me: UtilsStorage by lazy {
            UtilsStorage()
        }

        /**
         * Stored key strings; changing any of them leaves previously saved values unreadable under
         * the new key.
         */
        private const val KEY_DEVICE_LAND_GRAY = "deivce_land"

        private const val KEY_SEEWO_GRAY_DISABLE = "seewo_gray_disable"
        private const val KEY_SEEWO_GRAY_VERSION = "seewo_gray_version"
    }


    val kv: KVStorage by lazy {
        object : BaseMMKVStorage() {
            /**
             * The map id getter calls mmapId on the outer instance each time it is read.
             */
            override val mMapId: String get() = this@UtilsStorage.mmapId()
        }
    }

    fun mmapId(): String {
        return "mmkvModeUtils"
    }

    fun getLandGray():Int {
        return kv.getInt(KEY_DEVICE_LAND_GRAY, 0)
    }

    fun getSeewoGrayDisable():Boolean {
        return kv.getBoolean(KEY_SEEWO_GRAY_DISABLE, false)
    }

    fun getSeewoGrayVersion():String {
        return kv.getString(KEY_SEEWO_GRAY_VERSION, "")
    }

    fun putLandGray(value: Int) {
        kv.put(KEY_DEVICE_LAND_GRAY, value)
    }

    fun putSeewoGray(disable: Boolean, version: String?) {
        kv.put(KEY_SEEWO_GRAY_DISABLE, disable)
        // A null version is stored as "", which IsSeewoGrayDisable treats as no version.
        kv.put(KEY_SEEWO_GRAY_VERSION, version ?: "")
    }
}
