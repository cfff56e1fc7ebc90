/*
 * Holds heading and body text for a widget empty state, with links inherited from LinkContainerDTO
 * and one relation name constant.
 */
package com.selvelor.mobile.android.startpage.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class WidgetEmptyStateDTO(
    val heading: String?,
    val body: String?
) : LinkContainerDTO() {
    companion object {
        const val USER_SETTING_STARTPAGE_REL = "user-setting-startpage"
    }
}
