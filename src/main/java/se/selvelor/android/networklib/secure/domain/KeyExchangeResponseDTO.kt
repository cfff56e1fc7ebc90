/*
 * Parses the key-exchange response JSON. Every field is nullable because Gson leaves keys that are
 * absent from the JSON as null.
 */
package se.selvelor.android.networklib.secure.domain

import androidx.annotation.Keep

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

@Keep
class KeyExchangeResponseDTO(
    keyType: String?,
    @SerializedName("reqKEKKey")
    val reqKEKKey: String?,
    @SerializedName("reqKEKKeyKid")
    val reqKEKKeyKid: String?,
    @SerializedName("payload")
    val payload: String?
    ) : KeyExchangeBaseDTO(keyType) {

    companion object {
        /**
         * Gson returns null for a null or empty s, and throws JsonSyntaxException on malformed
         * JSON.
         */
        fun fromSerialized(s: String?, gson: Gson): KeyExchangeResponseDTO? {
            return gson.fromJson(s, KeyExchangeResponseDTO::class.java)
        }
    }
}
