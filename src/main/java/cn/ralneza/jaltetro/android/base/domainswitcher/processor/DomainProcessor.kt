/*
 * Builds the final request URL for a service by combining a registered domain with the request's
 * own path, and memoises the results. parseUrl first looks in an LRU cache keyed by the domain and
 * the original URL. On a miss, realParseUr takes the path from ParseServiceNameUtil, replaces the
 * original path with the domain's path segments followed by that path, and swaps in the domain's
 * scheme, host and port. It then caches the outcome. The original URL's query is kept.
 */
package cn.ralneza.jaltetro.android.base.domainswitcher.processor

import android.net.Uri
import android.util.LruCache
import cn.ralneza.jaltetro.android.base.domainswitcher.util.ParseServiceNameUtil
import okhttp3.HttpUrl
import okhttp3.Request

object DomainProcessor {

    /**
     * Holds at most 100 rewritten URLs; least recently used entries are evicted first.
     */
    private val cache = LruCache<String, HttpUrl>(100)

    private fun generateParseKey(newServiceDomain: HttpUrl, origin: HttpUrl): String {
        // Plain concatenation of both URL strings, so the key changes whenever either the domain
        // or the original URL does.
        return "$newServiceDomain$origin"
    }

    private fun realParseUr(newServiceDomain: HttpUrl, request: Request): HttpUrl {
        val originUrl = request.url
        val path = ParseServiceNameUtil.getPath(request)

        // With no path from the request, the original URL is returned unchanged and nothing is
        // cached, so the work repeats on the next call.
        if (path.isNullOrEmpty()) {
            return originUrl
        }

        val pathSegments = Uri.parse(path).pathSegments

        val builder = originUrl.newBuilder()
        //remove old pathSegments
        if (originUrl.pathSize > 0) {
            // Removing index 0 once per original segment clears the whole path before the new
            // segments are added.
            for (i in 0 until originUrl.pathSize) {
                builder.removePathSegment(0)
            }
        }

        // Example: domain path segments [v2] and a parsed path of /user/info give the path
        // v2/user/info on the domain's scheme, host and port.
        val resultSegments = mutableListOf<String>().apply {
            addAll(newServiceDomain.encodedPathSegments)
            addAll(pathSegments)
        }


        resultSegments.map {
            builder.addEncodedPathSegment(it)
        }
        val newUrl = builder.scheme(newServiceDomain.scheme)
            .host(newServiceDomain.host)
            .port(newServiceDomain.port)
            .build()

        val parseKey = generateParseKey(newServiceDomain, originUrl)
        cache.put(parseKey, newUrl)
        return newUrl
    }

    fun parseUrl(newServiceDomain: HttpUrl, request: Request): HttpUrl {

        //获取缓存
        val parseKey = generateParseKey(newServiceDomain, request.url)
        // A hit skips getPath entirely, so a cached result depends only on the two URLs in the
        // key.
        val cacheValue = cache[parseKey]

        if (cacheValue != null) {
            return cacheValue
        }

        return realParseUr(newServiceDomain, request)
    }
}
