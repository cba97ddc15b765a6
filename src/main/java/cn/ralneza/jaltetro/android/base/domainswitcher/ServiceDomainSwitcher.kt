/*
 * Gives one entry point for three domain-switching interfaces by forwarding each call unchanged.
 * Service registration and lookup go to ServiceManager, OkHttp builder conversion goes to
 * OkHttpInterceptorInjector, and the backup domain list goes to BackUpDomainManager. No state is
 * kept here, so all of it lives in those singletons, and any caller of them sees the same values.
 */
package cn.ralneza.jaltetro.android.base.domainswitcher

import cn.ralneza.jaltetro.android.base.domainswitcher.backupdomainmanager.BackUpDomainManager
import cn.ralneza.jaltetro.android.base.domainswitcher.domain.DomainConfig
import cn.ralneza.jaltetro.android.base.domainswitcher.injector.OkHttpInterceptorInjector
import cn.ralneza.jaltetro.android.base.domainswitcher.interface_.CustomDomainManager
import cn.ralneza.jaltetro.android.base.domainswitcher.interface_.OkHttpClientInjector
import cn.ralneza.jaltetro.android.base.domainswitcher.interface_.ServiceDomainManager
import cn.ralneza.jaltetro.android.base.domainswitcher.servicemanager.ServiceManager

import okhttp3.HttpUrl
import okhttp3.OkHttpClient

object ServiceDomainSwitcher : OkHttpClientInjector, ServiceDomainManager, CustomDomainManager {

    override fun checkServiceName(serviceName: String): Boolean =
        ServiceManager.checkServiceName(serviceName)

    override fun convertSwitcherBuilder(okHttpBuilder: OkHttpClient.Builder): OkHttpClient.Builder =
        OkHttpInterceptorInjector.convertSwitcherBuilder(okHttpBuilder)

    override fun fetchServiceUrl(serviceName: String): HttpUrl? =
        ServiceManager.fetchServiceUrl(serviceName)

    /**
     * Returns null until setBackUpDomains has been called.
     */
    override fun getBackUpDomains(): List<DomainConfig>? = BackUpDomainManager.getBackUpDomains()

    override fun register(serviceName: String, serviceUrl: String) {
        ServiceManager.register(serviceName, serviceUrl)
    }

    /**
     * Replaces the whole stored list rather than merging with it, and keeps the reference that was
     * passed in.
     */
    override fun setBackUpDomains(backUpDomains: List<DomainConfig>) {
        BackUpDomainManager.setBackUpDomains(backUpDomains)
    }

    override fun unregister(serviceName: String) {
        ServiceManager.unregister(serviceName)
    }
}
