/*
 * A function annotation kept at runtime that names a service, so reflection can read it.
 */
package cn.ralneza.jaltetro.android.base.domainswitcher.annotation

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ServiceMarker(val serviceName: String)
