/*
 * Encodes bytes as Base64 text on a single line, with no line breaks.
 */
package encoding

import android.util.Base64

object Base64Encoder {
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
