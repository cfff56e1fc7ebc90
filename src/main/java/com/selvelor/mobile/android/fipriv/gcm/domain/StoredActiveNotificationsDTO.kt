/*
 * Exposes the given ArrayList through a List-typed property; the list is stored as passed, not
 * copied.
 */
package com.selvelor.mobile.android.fipriv.gcm.domain

import androidx.annotation.Keep

@Keep
class StoredActiveNotificationsDTO(notifications: ArrayList<StoredActiveNotificationDTO>) {
    val notifications: List<StoredActiveNotificationDTO> = notifications
}
