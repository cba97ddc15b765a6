/*
 * Moves a service to its next backup domain when a request to it fails with an IOException.
 * intercept notes the domain registered for the request's service before proceeding. On failure,
 * computeNextDomain finds that domain in the service's backup list from BackUpDomainManager and
 * registers the following entry with ServiceDomainSwitcher, so later requests use it. The
 * exception is rethrown, so the failed call itself is not retried.
 */
package cn.ralneza.jaltetro.android.base.domainswitcher.interceptor

import cn.ralneza.jaltetro.android.base.domainswitcher.ServiceDomainSwitcher
import cn.ralneza.jaltetro.android.base.domainswitcher.backupdomainmanager.BackUpDomainManager
import cn.ralneza.jaltetro.android.base.domainswitcher.util.ParseServiceNameUtil
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 在网络请求失败时，切换域名
 */
class ChangeDomainWhenNetworkErrInterceptor : Interceptor {
    private fun changeDomain(request: Request, curUrl: HttpUrl?) {


        if (curUrl == null) return
        val serviceName = ParseServiceNameUtil.parseServiceName(request) ?: return

        val url = computeNextDomain(curUrl, serviceName) ?: return
        ServiceDomainSwitcher.register(serviceName, url.toString())
    }

    private fun checkExceptionNeedChange(e: IOException): Boolean {
        // An IOException whose message is exactly "Canceled" leaves the domain as is; every other
        // IOException triggers a switch.
        if (e.message == "Canceled") return false
        return true
    }

    private fun computeNextDomain(curUrl: HttpUrl, serviceName: String): HttpUrl? {
        val urls = generateDomains(serviceName) ?: return null
        if (urls.isEmpty()) {
            return null
        }

        //get index of cur url
        val index = urls.indexOf(curUrl)

        // Example with backups [A, B, C]: current B gives C, current C gives A through the catch
        // below, and a current URL not in the list gives A, so the list is cycled.
        if (index == -1) {
            //return the first item
            return urls.first()
        }

        try {
            return urls[index + 1]
        } catch (e: IndexOutOfBoundsException) {
            return urls.first()
        }
    }

    /**
     * Null entries and domains that do not parse as HTTP URLs are dropped, so the list can be
     * shorter than the configured one.
     */
    private fun generateDomains(serviceName: String): List<HttpUrl>? {
        return BackUpDomainManager.getDomainConfigWithServiceName(serviceName)
            ?.domains
            ?.map { it?.domain }
            ?.mapNotNull {
                it?.let { url -> url.toHttpUrlOrNull() }
            }
    }

    private fun getCurrentDomain(request: Request): HttpUrl? {
        val serviceNameTag = ParseServiceNameUtil.parseServiceName(request) ?: return null
        return ServiceDomainSwitcher.fetchServiceUrl(serviceNameTag)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Captured before proceeding, so the switch is computed from the domain this request was
        // sent under.
        val curUrl = getCurrentDomain(request)
        try {
            return chain.proceed(request)
        } catch (e: IOException) {
            if (checkExceptionNeedChange(e)) changeDomain(request, curUrl)
            // Rethrown after any switch so the caller still sees the failure.
            throw e
        }
    }

}
