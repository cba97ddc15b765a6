/*
 * Contract for persisted account state: a gray flag, the device phone-binding mark, a bizToken,
 * and user info both as raw JSON and as a parsed UserPackInfo. UserInfoStorage implements it.
 * saveGray, getGray and setBizToken declare RemoteException, so Java callers must handle it for
 * those methods. storeUserInfoJson reports success as a Boolean, and wipeOut clears the stored
 * user info.
 */
package cn.ralneza.jaltetro.android.client.feat.account.core.storage

import android.os.RemoteException

import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.DeviceMarkInfo
import cn.ralneza.jaltetro.android.client.feat.account.core.storage.data.UserPackInfo

interface IUserInfoStore {

    /**
     * 是否灰度
     */
    @Throws(RemoteException::class)
    fun saveGray(gray: Int)

    /**
     * 获取是否灰度
     */
    @Throws(RemoteException::class)
    fun getGray(): Int

    /**
     * 标记设备绑定手机号码
     */
    fun markingDeviceBindMobile(bindMobile: Boolean)

    /**
     * 获取设备绑定手机号码标记
     */
    fun getDeviceMarkInfo(): DeviceMarkInfo

    /**
     * 保存bizToken
     */
    @Throws(RemoteException::class)
    fun setBizToken(bizToken: String?)

    /**
     * 获取bizToken
     */
    fun getBizToken(): String?

    fun getUserInfoJsonData(): String?

    /**
     * 存储user info
     */
    fun storeUserInfoJson(json: String): Boolean

    /**
     * 读取 user info
     */
    fun getUserPackInfo(): UserPackInfo?


    fun wipeOut()
}
