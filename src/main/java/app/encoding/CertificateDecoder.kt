package app.encoding

import android.util.Base64

/**
 * Decodes a base64 encoded (DER) certificate into its bytes.
 */
object CertificateDecoder {
    fun decode(encoded: String): ByteArray = Base64.decode(encoded, Base64.DEFAULT)
}
