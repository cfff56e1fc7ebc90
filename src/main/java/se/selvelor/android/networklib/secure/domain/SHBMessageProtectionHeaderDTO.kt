package se.selvelor.android.networklib.secure.domain

import androidx.annotation.Keep

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import yd.i_2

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
     * Stores the String from alg.a(); uri is serialized under the "url" key.
     */
    constructor(alg: i_2, rid: String, uri: String): this(alg.a(), rid, uri)

    fun serialize(gson: Gson): String {
        return gson.toJson(this)
    }
}
