/*
 * Groups domains under an identifier, which BackUpDomainManager matches against service names.
 */
package cn.ralneza.jaltetro.android.base.domainswitcher.domain

data class DomainConfig(
    val domainIdentifier:String?,
    val domains: MutableList<Domain>?,
    val switchRule: String?,
)
