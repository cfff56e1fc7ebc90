package app.x509

import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * X.509 helpers for the message protection keys.
 */
object X509Utils {

    fun parse(der: ByteArray): X509Certificate =
        CertificateFactory.getInstance("X.509").generateCertificate(ByteArrayInputStream(der)) as X509Certificate

    /**
     * The SHA-1 fingerprint of the DER encoding as lowercase hex (40 characters), used as key id.
     */
    fun thumbprint(certificate: X509Certificate): String =
        MessageDigest.getInstance("SHA-1").digest(certificate.encoded)
            .joinToString("") { String.format("%02x", it) }
}
