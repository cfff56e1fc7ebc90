/*
 * Holds the optional strings for push preferences: a title, headers and info texts for the enabled
 * and disabled states, the enable and disable texts, and a banner's title, body and button text.
 */
package com.selvelor.android.resources.push.domain

import androidx.annotation.Keep

@Keep
data class PushPreferencesTextsDTO (
        val title: String?,
        val notificationsEnabledHeader: String?,
        val notificationsDisabledHeader: String?,
        val notificationsEnabledInfo: String?,
        val notificationsDisabledInfo: String?,
        val notificationsEnableText: String?,
        val notificationsDisableText: String?,
        val bannerTitle: String?,
        val bannerBody: String?,
        val bannerBtnText: String?,
)
