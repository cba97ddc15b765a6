package resolver

import cn.ralneza.tools.garveto.bean.GarveToBean
import cn.ralneza.tools.garveto.bean.RealUrlResult
import com.google.gson.Gson
import garveto.storage.GarveToStore

/**
 * Resolves a resource url against the CDN domain groups kept by GarveToStore: each group lists
 * interchangeable domains, the first one is the domain to use.
 */
internal object LocalDomainResolver {
    private val gson = Gson()

    fun getGson(): Gson = gson

    fun getRealUrl(url: String): RealUrlResult {
        val bean = runCatching { gson.fromJson(GarveToStore.getGarveTo(), GarveToBean::class.java) }.getOrNull()
        val groups = bean?.data ?: return RealUrlResult(1003, "no local garveTo list", url)
        val realUrl = matchGarveTo(url, groups)
        return if (realUrl.isEmpty()) {
            RealUrlResult(1004, "no res domain match.", url)
        } else {
            RealUrlResult(0, "success", realUrl, true)
        }
    }

    /** The url moved onto its group's first domain, or "" when no group holds its domain. */
    fun matchGarveTo(url: String, groups: List<List<String>>): String {
        for (group in groups) {
            val target = group.firstOrNull() ?: continue
            val domain = group.firstOrNull { url == it || url.startsWith("$it/") } ?: continue
            return target + url.removePrefix(domain)
        }
        return ""
    }
}
