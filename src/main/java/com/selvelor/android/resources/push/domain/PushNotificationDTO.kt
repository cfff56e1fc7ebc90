/*
 * Holds a push notification's title and body, either of which may be null.
 */
package com.selvelor.android.resources.push.domain

import androidx.annotation.Keep

@Keep
data class PushNotificationDTO(
        val title: String?,
        val body: String?
)
