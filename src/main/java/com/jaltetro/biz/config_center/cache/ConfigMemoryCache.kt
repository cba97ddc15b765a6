/*
 * Holds up to ten config values in a process-wide LRU map; storing null deletes the key, since
 * LruCache rejects null values.
 */
package com.jaltetro.biz.config_center.cache

import android.util.LruCache

internal object ConfigMemoryCache {

    private const val MAX_CACHE_SIZE = 10
    private val lruCache = LruCache<String, Any>(MAX_CACHE_SIZE)

    fun <T> get(key: String): T? = lruCache[key] as? T

    fun <T> put(key: String, value: T?) {
        if (value == null) {
            lruCache.remove(key)
            return
        }
        lruCache.put(key, value)
    }

}
