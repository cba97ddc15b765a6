/*
 * Adapts a single MMKV store to KVStorage, with the store ID left to each subclass through mMapId.
 * Reads pass the caller's default on to MMKV, writes return MMKV's success flag, and the two
 * clearing calls map to MMKV's clearAll and clearMemoryCache. Nothing is opened until a method is
 * first called, so mMapId only needs to be valid from that point on.
 */
package cn.ralneza.android.core.base.kv

import android.os.Parcelable
import com.tencent.mmkv.MMKV

abstract class BaseMMKVStorage : KVStorage {

    abstract val mMapId: String

    /**
     * Multi-process mode lets several processes share the file. The store opens once with the
     * mMapId value read at that moment.
     */
    private val kv by lazy { MMKV.mmkvWithID(mMapId, MMKV.MULTI_PROCESS_MODE) }

    /**
     * Erases every key under this ID, not only those this object wrote.
     */
    override fun clean() {
        kv.clearAll()
    }

    /**
     * Keeps the stored data and drops only what MMKV holds in memory.
     */
    override fun clearMemory() {
        kv.clearMemoryCache()
    }

    override fun containsKey(key: String): Boolean {
        return kv.containsKey(key)
    }

    /**
     * The class is passed because T is erased at run time and MMKV needs it to rebuild the
     * Parcelable.
     */
    override fun <T : Parcelable> get(key: String?, clazz: Class<T>?, defaultValue: T?): T? {
        return kv.decodeParcelable(key, clazz, defaultValue)
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return kv.decodeBool(key, defaultValue)
    }

    override fun getDouble(key: String, defaultValue: Double): Double {
        return kv.decodeDouble(key, defaultValue)
    }

    override fun getFloat(key: String, defaultValue: Float): Float {
        return kv.decodeFloat(key, defaultValue)
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return kv.decodeInt(key, defaultValue)
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return kv.decodeLong(key, defaultValue)
    }

    /**
     * This returns MMKV's result under a non-null declared type, so any null MMKV hands back is
     * not visible in the signature.
     */
    override fun getString(key: String, defaultValue: String): String {
        return kv.decodeString(key, defaultValue)
    }

    override fun getStringSet(key: String, defaultValue: Set<String>): Set<String> {
        return kv.decodeStringSet(key, defaultValue)
    }

    /**
     * A false result means MMKV did not complete the write.
     */
    override fun put(key: String, value: String): Boolean {
        return kv.encode(key, value)
    }

    override fun remove(key: String) {
        kv.removeValueForKey(key)
    }

    override fun put(key: String, value: Boolean): Boolean {
        return kv.encode(key, value)
    }

    override fun put(key: String, value: Int): Boolean {
        return kv.encode(key, value)
    }

    override fun put(key: String, value: Long): Boolean {
        return kv.encode(key, value)
    }

    override fun put(key: String, value: Float): Boolean {
        return kv.encode(key, value)
    }

    override fun put(key: String, value: Double): Boolean {
        return kv.encode(key, value)
    }

    override fun put(key: String, value: Set<String>): Boolean {
        return kv.encode(key, value)
    }

    override fun put(key: String, value: Parcelable): Boolean {
        return kv.encode(key, value)
    }

}
