/*
 * Adds a builder extension that hands the OkHttp builder to ServiceDomainSwitcher for conversion.
 */
package cn.ralneza.jaltetro.android.base.domainswitcher.extension

import cn.ralneza.jaltetro.android.base.domainswitcher.ServiceDomainSwitcher
import okhttp3.OkHttpClient

fun OkHttpClient.Builder.convertSwitcherBuilder() = ServiceDomainSwitcher.convertSwitcherBuilder(this)
