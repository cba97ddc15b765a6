/*
 * Rewrites each outgoing request to the domain currently registered for its service name. Requests
 * with no service name, or whose service has no registered URL, pass through unchanged. Otherwise
 * DomainProcessor builds the new URL from the registered domain and the request.
 */
package cn.ralneza.jaltetro.android.base.domainswitcher.interceptor

import cn.ralneza.jaltetro.android.base.domainswitcher.ServiceDomainSwitcher
import cn.ralneza.jaltetro.android.base.domainswitcher.processor.DomainProcessor
import cn.ralneza.jaltetro.android.base.domainswitcher.util.ParseServiceNameUtil
import okhttp3.Interceptor
import okhttp3.Response

class DomainSwitcherInterceptor : Interceptor{

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val serviceName = ParseServiceNameUtil.parseServiceName(request) ?: return chain.proceed(request)
        val serviceUrl = ServiceDomainSwitcher.fetchServiceUrl(serviceName) ?: return chain.proceed(request)
        val newServiceUrl = DomainProcessor.parseUrl(serviceUrl, request)
        // Only the URL changes; method, headers and body carry over through newBuilder.
        return  chain.proceed(request.newBuilder().url(newServiceUrl).build())
    }

}
