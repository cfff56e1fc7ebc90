/*
 * Decrypted push content: a required notification, plus an optional action and shortcut.
 */
package com.selvelor.android.resources.push.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.shortcut.push.PushShortcutDTO

@Keep
data class DecryptedPushPayloadDTO(
        val notification: PushNotificationDTO,
        val action: PushActionDTO?,
        val shortcut: PushShortcutDTO?
)
