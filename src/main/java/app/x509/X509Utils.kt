package app.x509

import android.util.Base64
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
     * The base64url (unpadded) SHA-256 digest of the DER encoding, as used for key ids.
     */
    fun thumbprint(certificate: X509Certificate): String =
        Base64.encodeToString(
            MessageDigest.getInstance("SHA-256").digest(certificate.encoded),
            Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        )
}
