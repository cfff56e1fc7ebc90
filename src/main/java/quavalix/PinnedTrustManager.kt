/*
 * Checks a server's TLS certificate chain against a fixed set of pinned certificates rather than
 * the platform trust store. The Factory decodes the Base64 entries of CERT_STRINGS into
 * X509Certificate objects and hands them to the constructor. On each server check, buildCertPath
 * removes chain members whose public key matches a pinned certificate. checkServerTrusted then
 * runs PKIX validation of the remaining path, with the pinned certificates as the only trust
 * anchors and revocation checking turned off. A failed validation throws, and the TLS layer treats
 * that as a rejection of the connection.
 */
package quavalix

import android.annotation.SuppressLint
import android.util.Base64
import java.io.ByteArrayInputStream
import java.security.cert.CertPath
import java.security.cert.CertPathValidator
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.PKIXBuilderParameters
import java.security.cert.TrustAnchor
import java.security.cert.X509CertSelector
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/**
 * trustedCertificates has two roles: its public keys decide which server certificates are left out
 * of the path, and the certificates themselves become the PKIX trust anchors.
 */
@SuppressLint("CustomX509TrustManager")
class PinnedTrustManager(private val trustedCertificates: List<X509Certificate>) : X509TrustManager {

    /**
     * Produces the path that PKIX validation checks. It is the server's chain in its original
     * order, minus any certificate that shares a public key with a pinned one, because a PKIX path
     * is validated up to its anchor without containing it. Example: a chain [leaf, intermediate]
     * whose intermediate key is pinned becomes the one-element path [leaf], which is then checked
     * against the pinned intermediate as its anchor.
     */
    @Throws(CertificateException::class)
    private fun buildCertPath(certificates: Array<X509Certificate>): CertPath {
        // Only build a cert path from the certificates that is not trusted
        val toCertify = mutableListOf<X509Certificate>()
        // The comparison is on public keys, not whole certificates, so a server copy that differs
        // from the pinned certificate but carries the same key is still left out.
        val trustedPublicKeys = trustedCertificates.map { certificate -> certificate.publicKey }
        certificates.forEach { certificate ->
            if (!trustedPublicKeys.contains(certificate.publicKey))
                toCertify.add(certificate)
        }
        // TLS servers send their chain leaf first, and generateCertPath keeps list order, so the
        // leaf stays the target certificate at index 0.
        val cf = CertificateFactory.getInstance("X.509")
        return cf.generateCertPath(toCertify)
    }

    /**
     * Called by the TLS stack during the handshake. Returning normally accepts the chain, and any
     * exception thrown here rejects it. authType is never read.
     */
    @Throws(CertificateException::class)
    override fun checkServerTrusted(certificates: Array<X509Certificate>?, authType: String) {
        certificates?.let {
            val certPath = buildCertPath(certificates)

            // PKIX checks signatures, validity dates and constraints along the path, from the
            // certificate nearest an anchor down to the target.
            val pathValidator = CertPathValidator.getInstance("PKIX")

            // A selector with no criteria set places no extra requirement on the target
            // certificate.
            val selector = X509CertSelector()

            // Each pinned certificate becomes its own anchor with no name constraints (the null
            // argument), so a path that chains to any one of them passes.
            val trustAnchors = mutableSetOf<TrustAnchor>()
            trustedCertificates.forEach {
                trustAnchors.add(TrustAnchor(it, null))
            }

            // PKIXBuilderParameters is a PKIXParameters, which validate accepts. Its constructor
            // throws when the anchor set is empty, so the pinned list must hold at least one
            // certificate.
            val params = PKIXBuilderParameters(trustAnchors, selector).apply {
                isRevocationEnabled = false // Disable CRL & OCSP checks
            }

            // Throws when the path does not chain to one of the anchors or a check along it fails.
            // The exception is not caught here, so it reaches the caller.
            pathValidator.validate(certPath, params)
        }
    }

    @SuppressLint("TrustAllX509TrustManager")
    override fun checkClientTrusted(certificates: Array<X509Certificate>?, authType: String) {
        // Not used, checkClientTrusted is only used for mutual-TLS
    }

    override fun getAcceptedIssuers(): Array<X509Certificate>? = null

    /**
     * create() is the way to get a manager loaded with CERT_STRINGS; the constructor alone accepts
     * any list of certificates.
     */
    companion object Factory {
        @Throws(CertificateException::class)
        fun create(): PinnedTrustManager {
            val certFactory = CertificateFactory.getInstance("X.509")
            val certs = mutableListOf<X509Certificate>()
            // Certificates are parsed in array order. A string that is not valid Base64, or bytes
            // that do not form an X.509 certificate, make create() throw, and no manager is
            // returned.
            for (certString in CERT_STRINGS) {
                val decoded = Base64.decode(certString, Base64.CRLF)
                val bis = ByteArrayInputStream(decoded)
                certs.add(certFactory.generateCertificate(bis) as X509Certificate)
            }
            return PinnedTrustManager(certs)
        }

        //@formatter:off
        val CERT_STRINGS = arrayOf(
                "MIIDxTCCAq2gAwIBAgIQAqxcJmoLQJuPC3nyrkYldzANBgkqhkiG9w0BAQUFADBs" +
                        "MQswCQYDVQQGEwJVUzEVMBMGA1UEChMMRGlnaUNlcnQgSW5jMRkwFwYDVQQLExB3" +
                        "d3cuZGlnaWNlcnQuY29tMSswKQYDVQQDEyJEaWdpQ2VydCBIaWdoIEFzc3VyYW5j" +
                        "ZSBFViBSb290IENBMB4XDTA2MTExMDAwMDAwMFoXDTMxMTExMDAwMDAwMFowbDEL" +
                        "MAkGA1UEBhMCVVMxFTATBgNVBAoTDERpZ2lDZXJ0IEluYzEZMBcGA1UECxMQd3d3" +
                        "LmRpZ2ljZXJ0LmNvbTErMCkGA1UEAxMiRGlnaUNlcnQgSGlnaCBBc3N1cmFuY2Ug" +
                        "RVYgUm9vdCBDQTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAMbM5XPm" +
                        "+9S75S0tMqbf5YE/yc0lSbZxKsPVlDRnogocsF9ppkCxxLeyj9CYpKlBWTrT3JTW" +
                        "PNt0OKRKzE0lgvdKpVMSOO7zSW1xkX5jtqumX8OkhPhPYlG++MXs2ziS4wblCJEM" +
                        "xChBVfvLWokVfnHoNb9Ncgk9vjo4UFt3MRuNs8ckRZqnrG0AFFoEt7oT61EKmEFB" +
                        "Ik5lYYeBQVCmeVyJ3hlKV9Uu5l0cUyx+mM0aBhakaHPQNAQTXKFx01p8VdteZOE3" +
                        "hzBWBOURtCmAEvF5OYiiAhF8J2a3iLd48soKqDirCmTCv2ZdlYTBoSUeh10aUAsg" +
                        "EsxBu24LUTi4S8sCAwEAAaNjMGEwDgYDVR0PAQH/BAQDAgGGMA8GA1UdEwEB/wQF" +
                        "MAMBAf8wHQYDVR0OBBYEFLE+w2kD+L9HAdSYJhoIAu9jZCvDMB8GA1UdIwQYMBaA" +
                        "FLE+w2kD+L9HAdSYJhoIAu9jZCvDMA0GCSqGSIb3DQEBBQUAA4IBAQAcGgaX3Nec" +
                        "nzyIZgYIVyHbIUf4KmeqvxgydkAQV8GK83rZEWWONfqe/EW1ntlMMUu4kehDLI6z" +
                        "eM7b41N5cdblIZQB2lWHmiRk9opmzN6cN82oNLFpmyPInngiK3BD41VHMWEZ71jF" +
                        "hS9OMPagMRYjyOfiZRYzy78aG6A9+MpeizGLYAiJLQwGXFK3xPkKmNEVX58Svnw2" +
                        "Yzi9RKR/5CYrCsSXaQ3pjOLAEFe4yHYSkVXySGnYvCoCWw9E1CAx2/S6cCZdkGCe" +
                        "vEsXCS+0yx5DaMkHJ8HSXPfqIbloEpw8nL+e/IBcm2PN7EeqJSdnoDfzAIJ9VNep" +
                        "+OkuE6N36B9K",
                "MIIFPDCCBCSgAwIBAgIQAWePH++IIlXYsKcOa3uyIDANBgkqhkiG9w0BAQsFADBh" +
                        "MQswCQYDVQQGEwJVUzEVMBMGA1UEChMMRGlnaUNlcnQgSW5jMRkwFwYDVQQLExB3" +
                        "d3cuZGlnaWNlcnQuY29tMSAwHgYDVQQDExdEaWdpQ2VydCBHbG9iYWwgUm9vdCBH" +
                        "MjAeFw0yMDA3MDIxMjQyNTBaFw0zMDA3MDIxMjQyNTBaMEQxCzAJBgNVBAYTAlVT" +
                        "MRUwEwYDVQQKEwxEaWdpQ2VydCBJbmMxHjAcBgNVBAMTFURpZ2lDZXJ0IEVWIFJT" +
                        "QSBDQSBHMjCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAK0eZsx/neTr" +
                        "f4MXJz0R2fJTIDfN8AwUAu7hy4gI0vp7O8LAAHx2h3bbf8wl+pGMSxaJK9ffDDCD" +
                        "63FqqFBqE9eTmo3RkgQhlu55a04LsXRLcK6crkBOO0djdonybmhrfGrtBqYvbRat" +
                        "xenkv0Sg4frhRl4wYh4dnW0LOVRGhbt1G5Q19zm9CqMlq7LlUdAE+6d3a5++ppfG" +
                        "cnWLmbEVEcLHPAnbl+/iKauQpQlU1Mi+wEBnjE5tK8Q778naXnF+DsedQJ7NEi+b" +
                        "QoonTHEz9ryeEcUHuQTv7nApa/zCqes5lXn1pMs4LZJ3SVgbkTLj+RbBov/uiwTX" +
                        "tkBEWawvZH8CAwEAAaOCAgswggIHMB0GA1UdDgQWBBRqTlC/mGidW3sgddRZAXlI" +
                        "ZpIyBjAfBgNVHSMEGDAWgBROIlQgGJXm427mD/r6uRLtBhePOTAOBgNVHQ8BAf8E" +
                        "BAMCAYYwHQYDVR0lBBYwFAYIKwYBBQUHAwEGCCsGAQUFBwMCMBIGA1UdEwEB/wQI" +
                        "MAYBAf8CAQAwNAYIKwYBBQUHAQEEKDAmMCQGCCsGAQUFBzABhhhodHRwOi8vb2Nz" +
                        "cC5kaWdpY2VydC5jb20wewYDVR0fBHQwcjA3oDWgM4YxaHR0cDovL2NybDMuZGln" +
                        "aWNlcnQuY29tL0RpZ2lDZXJ0R2xvYmFsUm9vdEcyLmNybDA3oDWgM4YxaHR0cDov" +
                        "L2NybDQuZGlnaWNlcnQuY29tL0RpZ2lDZXJ0R2xvYmFsUm9vdEcyLmNybDCBzgYD" +
                        "VR0gBIHGMIHDMIHABgRVHSAAMIG3MCgGCCsGAQUFBwIBFhxodHRwczovL3d3dy5k" +
                        "aWdpY2VydC5jb20vQ1BTMIGKBggrBgEFBQcCAjB+DHxBbnkgdXNlIG9mIHRoaXMg" +
                        "Q2VydGlmaWNhdGUgY29uc3RpdHV0ZXMgYWNjZXB0YW5jZSBvZiB0aGUgUmVseWlu" +
                        "ZyBQYXJ0eSBBZ3JlZW1lbnQgbG9jYXRlZCBhdCBodHRwczovL3d3dy5kaWdpY2Vy" +
                        "dC5jb20vcnBhLXVhMA0GCSqGSIb3DQEBCwUAA4IBAQBSMgrCdY2+O9spnYNvwHiG" +
                        "+9lCJbyELR0UsoLwpzGpSdkHD7pVDDFJm3//B8Es+17T1o5Hat+HRDsvRr7d3MEy" +
                        "o9iXkkxLhKEgApA2Ft2eZfPrTolc95PwSWnn3FZ8BhdGO4brTA4+zkPSKoMXi/X+" +
                        "WLBNN29Z/nbCS7H/qLGt7gViEvTIdU8x+H4l/XigZMUDaVmJ+B5d7cwSK7yOoQdf" +
                        "oIBGmA5Mp4LhMzo52rf//kXPfE3wYIZVHqVuxxlnTkFYmffCX9/Lon7SWaGdg6Rc" +
                        "k4RHhHLWtmz2lTZ5CEo2ljDsGzCFGJP7oT4q6Q8oFC38irvdKIJ95cUxYzj4tnOI"
        )
        //@formatter:on
    }
}
