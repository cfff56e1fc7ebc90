/*
 * A teaser component with read-only text fields, an image icon and an action, plus a nested enum
 * that maps seven icon constants to their icon name strings.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class TeaserDTO(
    val superHeading: String?,
    val heading: String?,
    val additionalText: String?,
    val icon: ImageValueDTO?,
    val action: ActionDTO?,
) : ComponentDTO(ComponentDTOType.TEASER) {

    companion object {
        /**
         * getIconName returns the private string, not the constant's name. For example, PIG_ICON
         * yields teaser-icon-pig, and SWISH_ICON yields teaser-icon-swish.
         */
        enum class TeaserIconType(
            private val iconName: String
        ) {
            BALLOON_ICON("teaser-icon-balloon"),
            BOWL_ICON("teaser-icon-bowl"),
            BRIEFCASE_ICON("teaser-icon-briefcase"),
            CHART_ICON("teaser-icon-chart"),
            EINVOICE_ICON("teaser-icon-einvoice"),
            PIG_ICON("teaser-icon-pig"),
            SWISH_ICON("teaser-icon-swish");
            fun getIconName() = iconName
        }
    }
}
