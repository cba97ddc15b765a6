/*
 * Splices the domain-switching interceptors into an OkHttp client builder by reading and replacing
 * the builder's "interceptors" field through reflection. convertSwitcherBuilder reads the current
 * list with getOkHttpInterceptor, builds a new list with the two switcher interceptors in front,
 * and writes it back with setOkHttpInterceptor. If the read fails, the builder is returned
 * untouched.
 */
package cn.ralneza.jaltetro.android.base.domainswitcher.injector

import cn.ralneza.jaltetro.android.base.domainswitcher.interceptor.ChangeDomainWhenNetworkErrInterceptor
import cn.ralneza.jaltetro.android.base.domainswitcher.interceptor.DomainSwitcherInterceptor
import cn.ralneza.jaltetro.android.base.domainswitcher.interface_.OkHttpClientInjector
import okhttp3.Interceptor
import okhttp3.OkHttpClient

object OkHttpInterceptorInjector : OkHttpClientInjector {


    /**
     * Field name looked up on OkHttpClient.Builder by both reflective accessors; if the lookup
     * fails, the getter returns null and the setter returns false.
     */
    private const val INTERCEPTORS_NAME = "interceptors"

    /**
     * 生成注入自定义拦截器之后的新拦截器链
     */
    private fun generateInjectedInterceptors(old: List<Interceptor>): List<Interceptor> {
        // Order matters: DomainSwitcherInterceptor runs first and rewrites the URL,
        // ChangeDomainWhenNetworkErrInterceptor then sees the rewritten request and any failure,
        // and the existing interceptors follow, seeing the switched URL.
        return mutableListOf<Interceptor>().apply {
            add(DomainSwitcherInterceptor())
            add(ChangeDomainWhenNetworkErrInterceptor())
            addAll(old)
        }
    }

    override fun convertSwitcherBuilder(okHttpBuilder: OkHttpClient.Builder): OkHttpClient.Builder {
        // Null means reflection failed, so nothing is injected; each successful call prepends
        // another pair of interceptors to whatever list is already there.
        val old = getOkHttpInterceptor(okHttpBuilder) ?: return okHttpBuilder

        // 注入自定义拦截器
        setOkHttpInterceptor(
            interceptors = generateInjectedInterceptors(old),
            builder = okHttpBuilder,
        )

        return okHttpBuilder
    }

    /**
     * 获取okhttp3的拦截链
     */
    @Suppress("UNCHECKED_CAST")
    fun getOkHttpInterceptor(okHttpBuilder: OkHttpClient.Builder): List<Interceptor>? {
        return kotlin.runCatching {
            val interceptorsField = OkHttpClient.Builder::class.java.getDeclaredField(INTERCEPTORS_NAME)
            interceptorsField.isAccessible = true
            // The cast only checks that the value is a List; the element type is not verified at
            // runtime.
            return@runCatching interceptorsField.get(okHttpBuilder) as List<Interceptor>
        }.getOrNull()
    }

    /**
     * 替换okhttp3的拦截器链
     */
    fun setOkHttpInterceptor(
        interceptors: List<Interceptor>,
        builder: OkHttpClient.Builder,
    ): Boolean {
        return kotlin.runCatching {
            val interceptorsField = OkHttpClient.Builder::class.java.getDeclaredField(INTERCEPTORS_NAME)
            interceptorsField.isAccessible = true
            // Any exception, such as a missing field, yields false; convertSwitcherBuilder ignores
            // this result.
            interceptorsField.set(builder, interceptors)
            return@runCatching true
        }.getOrDefault(false)
    }
}
