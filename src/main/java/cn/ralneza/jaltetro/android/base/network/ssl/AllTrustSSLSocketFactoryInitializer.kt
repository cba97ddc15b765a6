/*
 * Supplies the SSL socket factory and X509 trust manager that an OkHttp client uses together. Both
 * are built on TrustManager, which forwards every check to the platform's default X509 trust
 * manager. Certificate chains are therefore judged against the system trust store, and a rejected
 * chain still throws.
 */
package cn.ralneza.jaltetro.android.base.network.ssl

import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class AllTrustSSLSocketFactoryInitializer : SSLSocketFactoryInitializer {

    override fun sslSocketFactory(): SSLSocketFactory {
        // Each call builds a new SSLContext and a new TrustManager, so this factory and
        // trustManager() do not share one instance.
        val sslContext = SSLContext.getInstance("SSL")
        sslContext.init(null, arrayOf<TrustManager>(TrustManager()), SecureRandom())
        return sslContext.socketFactory
    }

    override fun trustManager(): X509TrustManager {
        return TrustManager()
    }

    /**
     * A trust manager that checks certificates against the platform's default trust store.
     */
    class TrustManager : X509TrustManager {

        private val delegate: X509TrustManager = defaultTrustManager()

        override fun checkClientTrusted(
            chain: Array<java.security.cert.X509Certificate>?, authType: String?,
        ) {
            delegate.checkClientTrusted(chain, authType)
        }

        override fun checkServerTrusted(
            chain: Array<java.security.cert.X509Certificate>?, authType: String?,
        ) {
            delegate.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<java.security.cert.X509Certificate> {
            return delegate.acceptedIssuers
        }

        private fun defaultTrustManager(): X509TrustManager {
            // A null KeyStore makes the factory load the platform's default trust store. first()
            // throws if no X509 manager is offered.
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        }
    }


}
