/*
 * Keeps the latest config JSON, and the elapsed-realtime moment it was saved, in a multi-process
 * MMKV instance, and decides when that copy is stale. saveGarveToWithTime writes the JSON and then
 * the timestamp. saveGarveTo alone leaves the timestamp unchanged, so it does not delay a refresh.
 */
package garveto.storage

import android.os.SystemClock
import android.util.Log
import com.tencent.mmkv.MMKV
import log.LogHelper2

/**
 * 资源域名本地缓存管理。
 *
 * 使用 MMKV 持久化最新的获取结果，配合请求时记录的时间戳，可在 10 分钟内复用缓存。
 */
internal object GarveToStore {

    private const val MMKV_ID = "GarveTo_KV"
    private const val RES_DOMAIN = "garveTo"
    private const val RES_DOMAIN_TIME_STAMP = "garveToTimeStamp"

    private fun getMmkv(): MMKV {
        return MMKV.mmkvWithID(MMKV_ID, MMKV.MULTI_PROCESS_MODE)
    }

    fun getGarveTo(): String? {
        // When nothing has been saved, this returns the empty default rather than null.
        return getMmkv().getString(RES_DOMAIN, "")
    }

    fun saveGarveTo(garveToJson: String) {
        getMmkv().putString(RES_DOMAIN, garveToJson)
    }

    fun saveGarveToWithTime(garveToJson: String) {
        saveGarveTo(garveToJson)
        val nowTime = SystemClock.elapsedRealtime()
        setLastSaveTime(nowTime)
        LogHelper2.instance.log(
            Log.INFO,
            RES_DOMAIN,
            "garveToJson=$garveToJson;saveTime=$nowTime"
        )
    }

    /**
     * Ten minutes is 10 * 60 * 1000 = 600000 ms, measured from the last saveGarveToWithTime.
     */
    fun isRefreshDue(): Boolean {
        // Example: saved at 1000000 with now at 1600001 gives 600001 > 600000, so a refresh is
        // due. A gap of exactly 600000 is not due.
        val nowTime = SystemClock.elapsedRealtime()
        val lastSaveTime = getLastSaveTime()
        LogHelper2.instance.log(
            Log.DEBUG,
            RES_DOMAIN,
            "nowTime=$nowTime;lastSaveTime=$lastSaveTime"
        )
        // elapsedRealtime restarts at boot, so a stored time in the future means a reboot happened
        return lastSaveTime == 0L || nowTime < lastSaveTime || nowTime - lastSaveTime > 10 * 60 * 1000
    }

    private fun getLastSaveTime(): Long {
        // A default of 0 makes a store that was never saved count as due.
        return getMmkv().getLong(RES_DOMAIN_TIME_STAMP, 0)
    }

    private fun setLastSaveTime(time: Long) {
        getMmkv().putLong(RES_DOMAIN_TIME_STAMP, time)
    }
}
