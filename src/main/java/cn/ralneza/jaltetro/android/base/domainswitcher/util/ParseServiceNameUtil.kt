/*
 * Reads routing data from an OkHttp request built by Retrofit. The service name comes from a
 * ServiceMarker annotation on the invoked interface method, or else from the Domain-Name header.
 * The path comes from the method's HTTP verb annotation. Both annotation lookups need the
 * Invocation tag that Retrofit attaches, so for other requests they return null.
 */
package cn.ralneza.jaltetro.android.base.domainswitcher.util

import cn.ralneza.jaltetro.android.base.domainswitcher.annotation.ServiceMarker
import okhttp3.Request
import retrofit2.Invocation
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * Unit for parsing the service name
 */
object ParseServiceNameUtil {

    private const val DOMAIN_NAME = "Domain-Name"

    private fun parseServiceNameFormAnnotation(request: Request): String? {
        val method = request.tag(Invocation::class.java)?.method() ?: return null

        val nameAnns = method.annotations.filterIsInstance<ServiceMarker>()
        if (nameAnns.isEmpty()) {
            return null
        }
        // Two or more markers on one method throw IllegalArgumentException instead of one being
        // picked.
        require(nameAnns.size == 1) {
            "only one serviceMarkers can define at interface"
        }

        return nameAnns.first().serviceName
    }

    private fun parseServiceNameFormHeader(request: Request): String? {
        val nameAnns = request.headers(DOMAIN_NAME)
        if (nameAnns.isEmpty()) {
            return null
        }
        // A repeated Domain-Name header also throws, so a request carries at most one name.
        require(nameAnns.size == 1) {
            "only one $DOMAIN_NAME can define at interface"
        }

        return nameAnns.firstOrNull()
    }

    fun getPath(request: Request): String? {
        val method = request.tag(Invocation::class.java)?.method() ?: return null
        // Only GET, POST, PUT and DELETE are recognised, and the first in annotation order wins. A
        // method that uses any other verb gets null.
        return method.annotations.map {
            when (it) {
                is GET -> it.value
                is POST -> it.value
                is PUT -> it.value
                is DELETE -> it.value
                else -> null
            }
        }.filterNotNull().firstOrNull()
    }

    /**
     * parse the service name form retrofit interface,priority:
     * [ServiceMarker] > [DOMAIN_NAME]
     */
    fun parseServiceName(request: Request): String? {
        return parseServiceNameFormAnnotation(request) ?: parseServiceNameFormHeader(request)
    }

}
