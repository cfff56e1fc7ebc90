/*
 * One settings menu entry; Gson fills id from the JSON key rel, while title and ga may be null.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.selvelor.android.resources.bottomnavigation.MenuItemId
import se.selvelor.android.analytics.SHBAnalyticsEventScreenName

@Keep
class SessionUserSettingMenuItemDTO(@SerializedName("rel") val id: MenuItemId, val title: String? = null, val ga: SHBAnalyticsEventScreenName? = null)
