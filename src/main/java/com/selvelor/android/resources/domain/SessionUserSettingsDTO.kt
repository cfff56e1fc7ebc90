/*
 * Session user settings holding start page account and card counts, the onboarding state and a
 * menu list exposed only after filtering.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class SessionUserSettingsDTO(val startpageAccounts: Int, val startpageAccountsExpanded: Int, val startpageCards: Int, val startpageCardsExpanded: Int, 
                             @SerializedName("menu") private val menuItems: List<SessionUserSettingMenuItemDTO>?, val onboarding: SessionUserSettingsOnboardingDTO?) {

    // Keeps only items whose id could be read and is not null
    private fun menu() = menuItems?.filter { kotlin.runCatching{ it.id }.getOrNull() != null }

    /**
     * Recomputed on every access, so each read filters the raw list again.
     */
    val menu: List<SessionUserSettingMenuItemDTO>?
        get() = menu()
}
