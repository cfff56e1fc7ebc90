/*
 * Encrypts JWE payloads for RSA-OAEP by generating a fresh content key, wrapping it with RSA OAEP
 * under OaepParams, and handing both to ContentCryptoProvider. A null header or any other
 * algorithm goes to the inherited RSAEncrypter. RsaOaepDecrypter uses the same OaepParams, so both
 * sides must keep them in step.
 */
package app.jwe

import com.nimbusds.jose.JWECryptoParts
import com.nimbusds.jose.JWEHeader
import com.nimbusds.jose.crypto.RSAEncrypter
import com.nimbusds.jose.crypto.impl.ContentCryptoProvider
import com.nimbusds.jose.util.Base64URL
import java.security.interfaces.RSAPublicKey
import javax.crypto.Cipher
import javax.crypto.SecretKey

class RsaOaepEncrypter(key: RSAPublicKey) : RSAEncrypter(key) {
    private fun wrapCek(key: SecretKey): Base64URL {

        val instance = Cipher.getInstance("RSA/ECB/OAEPPadding")
        // The raw encoded bytes of the content key are what get wrapped.
        instance.init(Cipher.ENCRYPT_MODE, publicKey, OaepParams.oaepSpec)
        val c = Base64URL.encode(
            instance.doFinal(
                key.encoded
            )
        )
        return c
    }

    override fun encrypt(header: JWEHeader?, clearText: ByteArray?): JWECryptoParts {

        return if (header != null && header.algorithm?.toString() == "RSA-OAEP") {
            // The key size follows the header's encryption method, and the key bits come from the
            // JCA context's random source.
            val key = ContentCryptoProvider.generateCEK(header.encryptionMethod, jcaContext.secureRandom)
            val encryptedKey = wrapCek(key)
            ContentCryptoProvider.encrypt(header, clearText, key, encryptedKey, jcaContext)

        } else {
            super.encrypt(header, clearText)
        }

    }
}
