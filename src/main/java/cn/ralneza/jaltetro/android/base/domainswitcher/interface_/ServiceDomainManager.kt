/*
 * Contract for mapping service names to base URLs: lookup, which may return null, plus register,
 * unregister and a name check.
 */
package cn.ralneza.jaltetro.android.base.domainswitcher.interface_

import okhttp3.HttpUrl

interface ServiceDomainManager {

    fun fetchServiceUrl(serviceName: String): HttpUrl?

    fun register(serviceName: String,url: String)

    fun unregister(serviceName: String)

    fun checkServiceName(serviceName: String): Boolean

}
