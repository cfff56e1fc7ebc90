package quavalix

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

/**
 * TLS settings for REST connections: server chains must lead to a pinned certificate (PinnedTrustManager).
 */
class RestTrustConfiguration {

    private val socketFactory: SSLSocketFactory by lazy {
        SSLContext.getInstance("TLS").apply {
            init(null, arrayOf(PinnedTrustManager.create()), null)
        }.socketFactory
    }

    fun sslSocketFactory(): SSLSocketFactory = socketFactory

    fun hostnameVerifier(): HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
}
