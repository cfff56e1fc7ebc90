package se.selvelor.android.networklib.secure.domain

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import ee.c_2

import yd.n_2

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
         * Reads all five parts from jweObject, in the field order of the constructor.
         */
        fun fromJWEObject(jweObject: n_2): JWESerializedFlattenedObjectDTO {
            return JWESerializedFlattenedObjectDTO(
                jweObject.m().e().toString(),
                jweObject.l().toString(),
                jweObject.k().toString(),
                jweObject.n().toString(),
                jweObject.j().toString()
            )
        }
    }

    fun toJWEObject(): n_2? {
        val protectedHeader = `protected`
        // All five parts must be present; a null in any one yields null rather than a partial
        // object.
        return if (protectedHeader != null && encrypted_key != null && iv != null && ciphertext != null && tag != null) {
            // Argument order is protected, encrypted_key, iv, ciphertext, tag, which differs from
            // the field order above.
            n_2(
                c_2(protectedHeader),
                c_2(encrypted_key),
                c_2(iv),
                c_2(ciphertext),
                c_2(tag)
            )
        } else null
    }
}
