/*
 * Models a device push token, either alone or together with a key type, key id and key.
 */
package com.selvelor.android.resources.push.domain

import androidx.annotation.Keep

@Keep
sealed class TokenSpecificationDTO {

    @Keep
    data class EncryptionDisabled(
        val deviceToken: String
    ): TokenSpecificationDTO()

    /**
     * A plain class rather than a data class, so equality compares references, not field values.
     */
    @Keep
    class EncryptionEnabled(
        val deviceToken: String,
        val keyType: String,
        val keyId: String,
        val key: String
    ): TokenSpecificationDTO()
}
