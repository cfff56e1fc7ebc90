/*
 * Passes groups, the refresh flag, the refresh action and the alert straight to
 * ComponentContainerDTO without keeping its own copies, and adds only an embedded key constant.
 */
package com.selvelor.mobile.android.startpage.widget.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.AlertDTO
import com.selvelor.android.resources.domain.ComponentContainerDTO
import com.selvelor.android.resources.domain.ComponentGroupDTO

@Keep
class StartPageSecoWidgetDTO(
    groups: List<ComponentGroupDTO>?,
    refresh: Boolean?,
    refreshAction: String?,
    alert: AlertDTO?
) : ComponentContainerDTO(groups, refresh, refreshAction, alert) {
    companion object {
        const val EMBEDDED_KEY = "seco-widget"
    }
}
