/*
 * Key-value store for Parcelable objects; AccountSwitchStorage reads, writes and removes its
 * per-user entries through it.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage

import android.os.Parcelable

interface IAccountStorage {

    /**
     * 判断是否存在
     */
    fun containsKey(key: String): Boolean

    fun <T : Parcelable> get(key: String, clazz: Class<T>, defValue: T? = null): T?

    fun put(key: String, value: Parcelable): Boolean

    fun remove(key: String)
}
