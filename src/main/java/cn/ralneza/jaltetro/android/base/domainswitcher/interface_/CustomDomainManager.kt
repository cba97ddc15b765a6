/*
 * Contract for reading and replacing the list of backup DomainConfig entries; reads may return
 * null.
 */
package cn.ralneza.jaltetro.android.base.domainswitcher.interface_

import cn.ralneza.jaltetro.android.base.domainswitcher.domain.DomainConfig

interface CustomDomainManager {
    fun getBackUpDomains(): List<DomainConfig>?

    fun setBackUpDomains(backUpDomains: List<DomainConfig>)
}
