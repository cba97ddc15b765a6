/*
 * Keeps the last fetched national code list in memory, and uses SystemClock.elapsedRealtime to
 * measure its age from the most recent call to cache.
 */
package cn.ralneza.jaltetro.android.client.feat.account.ui.activity.area

import android.os.SystemClock
import cn.ralneza.jaltetro.android.client.feat.account.core.network.bean.NationalCodeInfo

object NationalCodeCache {
    // 超时时间 300000:5分钟
    private const val CACHE_TIME_MAX = 300000L

    // 缓存时间
    private var cacheTime: Long = 0

    // 国际区号数据
    private var nationalCodeInfoList: List<NationalCodeInfo>? = null

    /**
     * 缓存国际区号数据
     */
    fun cache(nationalCodeInfo: List<NationalCodeInfo>) {
        nationalCodeInfoList = nationalCodeInfo
        cacheTime = SystemClock.elapsedRealtime()
    }

    /**
     * 获取缓存国际区号数据
     * @return 如果缓存时间大于5分钟,返回null,如果缓存时间小于5分钟,返回缓存数据
     */
    fun getCache(): List<NationalCodeInfo>? {
        // An expired list is dropped, so once it is older than 300000 ms every later read returns
        // null until cache is called again.
        if (SystemClock.elapsedRealtime() - cacheTime > CACHE_TIME_MAX) {
            nationalCodeInfoList = null
        }
        return nationalCodeInfoList
    }
}
