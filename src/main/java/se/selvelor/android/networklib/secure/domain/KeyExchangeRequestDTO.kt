/*
 * Builds the key-exchange request body, which carries two certificates, reqSIGNCert and
 * respKEKCert, each sent as a key string plus its kid. The secondary constructor derives all four
 * strings through certificateKey and certificateKid, and serialize turns the result into JSON.
 */
package se.selvelor.android.networklib.secure.domain

import androidx.annotation.Keep

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import java.security.cert.CertificateEncodingException
import java.security.cert.X509Certificate

import pj.certificateKey
import pj.certificateKid

@Keep
class KeyExchangeRequestDTO(
    keyType: String = X509_CERT_KEY_TYPE,
    @SerializedName("reqSIGNKey")
    val reqSIGNKey: String,
    @SerializedName("reqSIGNKeyKid")
    val reqSIGNKeyKid: String,
    @SerializedName("respKEKKey")
    val respKEKKey: String,
    @SerializedName("respKEKKeyKid")
    val respKEKKeyKid: String
) : KeyExchangeBaseDTO(keyType) {

    /**
     * Always sets keyType to X509_CERT and lets CertificateEncodingException from the certificate
     * helpers propagate.
     */
    @Throws(CertificateEncodingException::class)
    constructor(reqSIGNCert: X509Certificate, respKEKCert: X509Certificate) : this(
        keyType = X509_CERT_KEY_TYPE,
        reqSIGNKey = reqSIGNCert.certificateKey(),
        reqSIGNKeyKid = reqSIGNCert.certificateKid(),
        respKEKKey = respKEKCert.certificateKey(),
        respKEKKeyKid = respKEKCert.certificateKid()
    )

    fun serialize(gson: Gson): String {
        // The output also contains keyType, because Gson includes fields inherited from the base
        // class.
        return gson.toJson(this)
    }
}
