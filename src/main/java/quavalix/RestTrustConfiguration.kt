package quavalix

import android.util.Base64
import com.selvelor.mobile.android.fipriv.BuildConfig
import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

/**
 * TLS settings for REST connections: server chains must lead to a pinned certificate (PinnedTrustManager).
 * Debug builds also pin the development CA below, which issues the TLS certificate of the bank stand-in server
 * (stubs/, stubs.bank.BankServer) that the debug build's url_base_open points at.
 */
class RestTrustConfiguration {

    private val socketFactory: SSLSocketFactory by lazy {
        SSLContext.getInstance("TLS").apply {
            init(null, arrayOf(trustManager()), null)
        }.socketFactory
    }

    private fun trustManager(): PinnedTrustManager {
        if (!BuildConfig.DEBUG) return PinnedTrustManager.create()
        val factory = CertificateFactory.getInstance("X.509")
        val certificates = (PinnedTrustManager.CERT_STRINGS + DEVELOPMENT_CA).map {
            factory.generateCertificate(ByteArrayInputStream(Base64.decode(it, Base64.DEFAULT))) as X509Certificate
        }
        return PinnedTrustManager(certificates)
    }

    fun sslSocketFactory(): SSLSocketFactory = socketFactory

    fun hostnameVerifier(): HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

    companion object {
        /** "Stand-in Bank CA" (DER, Base64): the same certificate as asset prod_key_exchange_req_public_issued_ca_der. */
        private const val DEVELOPMENT_CA =
                "MIIDcTCCAlmgAwIBAgIUZyWf01uWblUrK44LPi+uBNZE8OswDQYJKoZIhvcNAQEL" +
                "BQAwQDELMAkGA1UEBhMCRkkxFjAUBgNVBAoMDVN0YW5kLWluIEJhbmsxGTAXBgNV" +
                "BAMMEFN0YW5kLWluIEJhbmsgQ0EwHhcNMjYxMjE3MDM1MTMzWhcNNDYxMjEyMDM1" +
                "MTMzWjBAMQswCQYDVQQGEwJGSTEWMBQGA1UECgwNU3RhbmQtaW4gQmFuazEZMBcG" +
                "A1UEAwwQU3RhbmQtaW4gQmFuayBDQTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCC" +
                "AQoCggEBAL/ln13p6+/il7fk+vvIVP74Tjkiq89c1nIPCtlcInAAAEP1P3v+yC1P" +
                "37FPsQfhCWsgH378pYGK08x/qo6jNrRvQ2hUEMMUTIKECPnFBBb1WDK4cANAJGMx" +
                "0jlQCw45w7fGuXuaOkc8fMWFftSeyUJn2LYp03IjcFo6HVC7jwPKODxhPYokjA2g" +
                "wv5caK8rxAw/2t5rRMJYQombbYAE7f9Rziro9q+uRBzqNbqhR/3NP+mGp1zglm/h" +
                "Azqq19uwm6nNyUVoabYinDB8pdMYYc3Ne0TGcc9zMM/u4U8cb0EwssK72u4OLSnS" +
                "N6BGAV4D9cG4eF0ueEDzPVs/QKuwyWcCAwEAAaNjMGEwHwYDVR0jBBgwFoAU6ePb" +
                "y0/Jzc4VR7MNmXyQWGirPnMwDwYDVR0TAQH/BAUwAwEB/zAOBgNVHQ8BAf8EBAMC" +
                "ATYwHQYDVR0OBBYEFOnj28tPyc3OFUezDZl8kFhoqz5zMA0GCSqGSIb3DQEBCwUA" +
                "A4IBAQAcHS/I1dtmGstKNPrXz+I+5okALnlsaCOJSi+/O4yncOexVEFTcbZJSQ3i" +
                "05mZKzc2UhHWw+Nx/x+H1l6PJtyPj9zfVZlY/LNS7k79kyWZc1HICLAXuJO4Mcis" +
                "rVaoT2IZhGtukxQ/ZpZWbWoSh3E9bwPsqXkK2ZPrgIMvn157wYgX7SLg6Qe159m5" +
                "9iMcKGEt+Wmlkikd8Vl1BQL/VXbmtIm/fIGOv6j43b/vT16mBUSN59iWVO6PNTUZ" +
                "zX0b4B03njN+TNqqqqFjDMV33nZeR9YKctLGI6iglECxgzkuCWqx+GUMC128hauA" +
                "L0YIWR1ptlBV4UjUZdfrcS7YG4+K"
    }
}
