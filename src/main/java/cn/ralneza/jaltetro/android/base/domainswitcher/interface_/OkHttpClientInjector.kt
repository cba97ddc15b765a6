/*
 * Contract for modifying an OkHttpClient.Builder and returning it, as OkHttpInterceptorInjector
 * does through reflection.
 */
package cn.ralneza.jaltetro.android.base.domainswitcher.interface_

import okhttp3.OkHttpClient

interface OkHttpClientInjector {

    /**
     * 将提供的okHttpBuilder进行入侵式处理
     * 并返回修改后的okHttpBuilder
     */
    fun convertSwitcherBuilder(okHttpBuilder: OkHttpClient.Builder): OkHttpClient.Builder

}
