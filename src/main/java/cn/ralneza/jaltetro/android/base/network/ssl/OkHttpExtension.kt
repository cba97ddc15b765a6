/*
 * Installs an initializer's socket factory and trust manager together on an OkHttp client builder.
 */
package cn.ralneza.jaltetro.android.base.network.ssl

import okhttp3.OkHttpClient

fun OkHttpClient.Builder.applySSLSocketFactoryInitializer(
    initializer: SSLSocketFactoryInitializer,
) {
    sslSocketFactory(
        initializer.sslSocketFactory(),
        initializer.trustManager()
    )
}
