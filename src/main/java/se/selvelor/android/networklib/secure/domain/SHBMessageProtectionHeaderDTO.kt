/*
 * Models a message protection header with alg, rid and url, which serialize writes out as JSON.
 */
package se.selvelor.android.networklib.secure.domain

import androidx.annotation.Keep

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import com.nimbusds.jose.JWEAlgorithm

@Keep
class SHBMessageProtectionHeaderDTO(
    @SerializedName("alg")
    val alg: String,
    @SerializedName("rid")
    val rid: String,
    @SerializedName("url")
    val url: String
) {
    /**
     * Stores the algorithm's name, such as "RSA-OAEP-256", and the uri argument becomes the url
     * field.
     */
    constructor(alg: JWEAlgorithm, rid: String, uri: String): this(alg.getName(), rid, uri)

    fun serialize(gson: Gson): String {
        return gson.toJson(this)
    }
}
