/*
 * Holds one notification's title, message and numeric id, all of them nullable.
 */
package com.selvelor.mobile.android.fipriv.gcm.domain

import androidx.annotation.Keep

@Keep
data class StoredActiveNotificationDTO(
    val title: String?,
    val message: String?,
    val id: Int?
)
