/*
 * Holds a key with its id and type, with keyType optional for callers.
 */
package com.selvelor.android.resources.push.encryption

import androidx.annotation.Keep

@Keep
data class PushEncryptKeyDataDTO(
    val keyType: String = X509_CERT_KEY_TYPE,
    val keyId: String,
    val key: String
) {
    companion object {
        /**
         * Used as keyType whenever the constructor is called without one.
         */
        const val X509_CERT_KEY_TYPE = "X509_CERT"
    }
}
