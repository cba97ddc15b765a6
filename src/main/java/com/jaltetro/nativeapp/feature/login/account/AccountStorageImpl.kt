/*
 * Backs the account SDK's key-value storage with the shared user MMKV store from UserHelper,
 * keeping Parcelable values under string keys.
 */
package com.jaltetro.nativeapp.feature.login.account

import android.os.Parcelable

import cn.ralneza.jaltetro.android.client.feat.account.core.storage.IAccountStorage

class AccountStorageImpl:IAccountStorage {
    override fun containsKey(key: String): Boolean {
        return UserHelper.userMMKV.containsKey(key)
    }

    /**
     * Returns defaultValue when the key is absent; put, below, returns MMKV's success flag.
     */
    override fun <T : Parcelable> get(key: String, tClass: Class<T>, defaultValue: T?): T? {
        return UserHelper.userMMKV.decodeParcelable(key,tClass,defaultValue)
    }

    override fun put(key: String, value: Parcelable): Boolean {
        return UserHelper.userMMKV.encode(key, value)
    }

    override fun remove(key: String) {
        UserHelper.userMMKV.remove(key)
    }
}
