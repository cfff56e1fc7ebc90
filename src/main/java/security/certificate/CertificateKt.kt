/*
 * Extension helpers for X.509 certificates: parse raw bytes into a certificate, and render a
 * certificate's encoded form as a lowercase hex SHA-1 fingerprint or as Base64.
 */
package security.certificate

import encoding.Base64Encoder
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

val X509Certificate.fingerprint: String
    get() {
        val md = MessageDigest.getInstance("SHA") // sha-1
        // Each digest byte is formatted as two unsigned hex digits, so byte -1 becomes "ff" and
        // the 20-byte SHA-1 digest yields 40 characters.
        return md.digest(encoded).fold(StringBuilder(), { b, i -> b.append(String.format("%02x", i)) }).toString()
    }

fun parseCertificate(raw: ByteArray): X509Certificate =
        CertificateFactory.getInstance("X509").generateCertificate(ByteArrayInputStream(raw)) as X509Certificate

fun X509Certificate.encodeBase64(): String = Base64Encoder.encode(encoded)
