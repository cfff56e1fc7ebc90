/*
 * Decrypts JWE objects whose algorithm is RSA-OAEP. It unwraps the content key with RSA OAEP using
 * the SHA-1 parameters in OaepParams, then lets ContentCryptoProvider decrypt the payload with
 * that key. Any other algorithm goes to the inherited RSADecrypter.
 */
package app.jwe

import com.nimbusds.jose.JWEHeader
import com.nimbusds.jose.crypto.RSADecrypter
import com.nimbusds.jose.crypto.impl.ContentCryptoProvider
import com.nimbusds.jose.crypto.impl.CriticalHeaderParamsDeferral
import com.nimbusds.jose.util.Base64URL
import java.security.PrivateKey
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class RsaOaepDecrypter(privKey: PrivateKey) : RSADecrypter(privKey) {

    companion object

    private fun decryptCek(encryptedCek: ByteArray): SecretKey {
        val instance = Cipher.getInstance("RSA/ECB/OAEPPadding")
        instance.init(Cipher.DECRYPT_MODE, privateKey, OaepParams.oaepSpec)
        // doFinal throws if the OAEP padding does not verify, for example when the key was wrapped
        // with other digest parameters.
        val decryptedKey = instance.doFinal(encryptedCek)
        return SecretKeySpec(decryptedKey, "AES")
    }

    override fun decrypt(header: JWEHeader, encryptedKey: Base64URL, iv: Base64URL, cipherText: Base64URL, authTag: Base64URL): ByteArray {

        return if (header.algorithm.toString() == "RSA-OAEP") {
            // The header's critical parameters are checked against an empty deferral set before
            // any key is unwrapped.
            CriticalHeaderParamsDeferral().ensureHeaderPasses(header)
            ContentCryptoProvider.decrypt(
                header,
                encryptedKey,
                iv,
                cipherText,
                authTag,
                decryptCek(encryptedKey.decode()),
                jcaContext
            )
        } else {
            super.decrypt(header, encryptedKey, iv, cipherText, authTag)
        }

    }

}
