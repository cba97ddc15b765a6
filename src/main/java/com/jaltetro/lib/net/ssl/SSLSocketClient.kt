/*
 * Builds an SSLSocketFactory and supplies a trust manager and hostname verifier for setting up
 * HTTPS clients. The factory's SSLContext has no key managers and one trust manager, which passes
 * every check to the platform's default X509TrustManager. The verifier is the platform default.
 * Each getter builds new objects on every access, so callers never share an instance.
 */
package com.jaltetro.lib.net.ssl

import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object SSLSocketClient {
    val sSLSocketFactory: SSLSocketFactory
        get() {
            // Any failure from getInstance or init is rethrown as an unchecked RuntimeException
            // that wraps the cause.
            try {
                return SSLContext.getInstance("SSL")
                    .apply {
                        init(null, trustManagers, SecureRandom())
                    }.socketFactory
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }

    private val trustManagers: Array<TrustManager>
        get() = arrayOf<TrustManager>(trustManager)

    val trustManager: X509TrustManager
        get() = MyTrustManager()

    // 证书校验交给系统默认的TrustManager
    private class MyTrustManager : X509TrustManager {
        // Comes from a factory initialised with a null KeyStore, which loads the platform's
        // default trusted certificates. first() throws if the factory yields no X509TrustManager.
        private val defaultTrustManager: X509TrustManager =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                .apply { init(null as KeyStore?) }
                .trustManagers
                .filterIsInstance<X509TrustManager>()
                .first()

        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
            defaultTrustManager.checkClientTrusted(chain, authType)
        }

        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
            defaultTrustManager.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return defaultTrustManager.acceptedIssuers
        }
    }

    val hostnameVerifier: HostnameVerifier
        get() = HttpsURLConnection.getDefaultHostnameVerifier()
}
