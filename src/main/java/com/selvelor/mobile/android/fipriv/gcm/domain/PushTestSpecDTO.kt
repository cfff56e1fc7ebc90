/*
 * Holds a title, a body and a device id; every field is nullable.
 */
package com.selvelor.mobile.android.fipriv.gcm.domain

import androidx.annotation.Keep

@Keep
data class PushTestSpecDTO(
    val body: String?,
    val deviceId: String?,
    val title: String?
)
