/*
 * Shared base for key-exchange bodies, carrying the serialized keyType field and its X509_CERT
 * value.
 */
package se.selvelor.android.networklib.secure.domain

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
abstract class KeyExchangeBaseDTO(
    @SerializedName("keyType")
    val keyType: String?
) {
        companion object {
            const val X509_CERT_KEY_TYPE = "X509_CERT"
        }
    }
