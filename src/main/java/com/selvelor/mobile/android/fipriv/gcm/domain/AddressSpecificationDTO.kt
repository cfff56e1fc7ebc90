/*
 * A value holder that pairs a device id and a vendor with a push id.
 */
package com.selvelor.mobile.android.fipriv.gcm.domain

import androidx.annotation.Keep

@Keep
data class AddressSpecificationDTO(
    val deviceId: String?,
    val vendor: String?,
    val pushId: String?
)
