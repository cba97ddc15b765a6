/*
 * Keeps a process-wide map from service name to parsed base URL in a ConcurrentHashMap, so several
 * threads may register and look up names at once. A name that is not registered yields false or
 * null.
 */
package cn.ralneza.jaltetro.android.base.domainswitcher.servicemanager

import cn.ralneza.jaltetro.android.base.domainswitcher.interface_.ServiceDomainManager
import java.util.concurrent.ConcurrentHashMap
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * 服务注册中心.
 */
object ServiceManager : ServiceDomainManager {

    /**
     * todo services hub待细化类型关系
     */
    private val serviceDomainHub = ConcurrentHashMap<String, HttpUrl>()

    override fun checkServiceName(serviceName: String): Boolean {
        return serviceDomainHub.containsKey(serviceName)
    }

    override fun fetchServiceUrl(serviceName: String): HttpUrl? {
        return serviceDomainHub[serviceName]
    }

    override fun register(serviceName: String, serviceUrl: String) {
        // This throws IllegalArgumentException when the string is not a valid http or https URL,
        // and then nothing is stored. Registering a name again replaces its earlier URL.
        val httpUrl = requireNotNull(serviceUrl.toHttpUrlOrNull()) {
            "serviceUrl can not covert to httpUrl "
        }
        serviceDomainHub[serviceName] = httpUrl
    }

    override fun unregister(serviceName: String) {
        serviceDomainHub.remove(serviceName)
    }

}
