package cn.ralneza.jaltetro.android.base.network.ssl

import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/** Supplies the socket factory and its trust manager that applySSLSocketFactoryInitializer hands to OkHttp together. */
interface SSLSocketFactoryInitializer {
    fun sslSocketFactory(): SSLSocketFactory

    fun trustManager(): X509TrustManager
}
