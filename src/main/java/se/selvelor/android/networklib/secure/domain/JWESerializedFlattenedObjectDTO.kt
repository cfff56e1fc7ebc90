/*
 * Holds the five base64url parts of a JWE in the flattened JSON layout, with Gson keys matching
 * the JSON names and @Keep keeping the class from being stripped or renamed by shrinking.
 * fromJWEObject turns an encrypted Nimbus JWEObject into this DTO for sending, and toJWEObject
 * rebuilds one from parsed JSON for decryption.
 */
package se.selvelor.android.networklib.secure.domain

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import com.nimbusds.jose.util.Base64URL

import com.nimbusds.jose.JWEObject

@Keep
class JWESerializedFlattenedObjectDTO(
    @SerializedName("protected")
    val `protected`: String?,
    @SerializedName("encrypted_key")
    val encrypted_key: String?,
    @SerializedName("ciphertext")
    val ciphertext: String?,
    @SerializedName("iv")
    val iv: String?,
    @SerializedName("tag")
    val tag: String?
) {

    companion object {
        /**
         * Expects a JWEObject that has already been encrypted, since it reads its key, IV,
         * ciphertext and tag.
         */
        fun fromJWEObject(jweObject: JWEObject): JWESerializedFlattenedObjectDTO {
            return JWESerializedFlattenedObjectDTO(
                jweObject.getHeader().toBase64URL().toString(),
                jweObject.getEncryptedKey().toString(),
                jweObject.getCipherText().toString(),
                jweObject.getIV().toString(),
                jweObject.getAuthTag().toString()
            )
        }
    }

    fun toJWEObject(): JWEObject? {
        val protectedHeader = `protected`
        // Returns null if any part is missing. For example, a body without "tag" gives null rather
        // than a partial object. JWEObject takes the IV before the ciphertext, unlike this class's
        // field order.
        return if (protectedHeader != null && encrypted_key != null && iv != null && ciphertext != null && tag != null) {
            JWEObject(
                Base64URL(protectedHeader),
                Base64URL(encrypted_key),
                Base64URL(iv),
                Base64URL(ciphertext),
                Base64URL(tag)
            )
        } else null
    }
}
