/*
 * Declares a typed key-value store. Reads fall back to the caller's default, writes report success
 * as a Boolean, and the whole store can be cleared. BaseMMKVStorage in this package implements it
 * over MMKV.
 */
package cn.ralneza.android.core.base.experiment.manager.storage

import android.os.Parcelable

interface KVStorage {

    fun containsKey(key: String): Boolean

    fun <T : Parcelable> get(key: String?, clazz: Class<T>?, defaultValue: T?): T?

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean

    /**
     * These defaults apply even through implementations, because overrides cannot restate them.
     */
    fun getFloat(key: String, defaultValue: Float = 0f): Float

    fun getDouble(key: String, defaultValue: Double = 0.0): Double

    fun getInt(key: String, defaultValue: Int = 0): Int

    fun getLong(key: String, defaultValue: Long = 0L): Long

    /**
     * The return type allows null, so callers must handle null even when they pass a default.
     */
    fun getString(key: String, defaultValue: String = ""): String?

    fun getStringSet(key: String, defaultValue: Set<String> = setOf()): Set<String>?

    fun put(key: String, value: String): Boolean

    fun remove(key: String)

    fun put(key: String, value: Boolean): Boolean

    fun put(key: String, value: Int): Boolean

    fun put(key: String, value: Long): Boolean

    fun put(key: String, value: Float): Boolean

    fun put(key: String, value: Double): Boolean

    fun put(key: String, value: Set<String>): Boolean

    fun put(key: String, value: Parcelable): Boolean

    /**
     * clean empties the store, while clearMemory only frees its in-memory cache.
     */
    fun clean()

    fun clearMemory()
}
