/*
 * Keeps one in-memory list of backup domain configs, which is null until set. It finds a config by
 * matching its identifier to a service name.
 */
package cn.ralneza.jaltetro.android.base.domainswitcher.backupdomainmanager

import cn.ralneza.jaltetro.android.base.domainswitcher.domain.DomainConfig
import cn.ralneza.jaltetro.android.base.domainswitcher.interface_.CustomDomainManager

object BackUpDomainManager : CustomDomainManager {

    private var backUpDomains: List<DomainConfig>? = null

    override fun getBackUpDomains(): List<DomainConfig>? = backUpDomains

    /**
     * Gives the first config whose domainIdentifier equals serviceName, or null when the list is
     * unset or nothing matches.
     */
    fun getDomainConfigWithServiceName(serviceName: String) =
        backUpDomains?.filter { it.domainIdentifier == serviceName }?.firstOrNull()

    override fun setBackUpDomains(backUpDomains: List<DomainConfig>) {
        this.backUpDomains = backUpDomains
    }
}
