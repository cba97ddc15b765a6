/*
 * Pairs a domain string with a weight; either one may be null.
 */
package cn.ralneza.jaltetro.android.base.domainswitcher.domain

data class Domain(val domain: String?, val weight: Int?)
