package pj

import android.util.Base64
import security.certificate.fingerprint
import java.security.cert.X509Certificate

/**
 * The certificate as sent in a key exchange: its DER encoding in base64.
 */
fun X509Certificate.certificateKey(): String = Base64.encodeToString(encoded, Base64.NO_WRAP)

/**
 * The key id of the certificate, the same thumbprint the message protection headers carry.
 */
fun X509Certificate.certificateKid(): String = fingerprint
