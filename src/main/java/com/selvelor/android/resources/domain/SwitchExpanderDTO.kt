/*
 * A switch component whose hiddenComponents list nests further ComponentDTOs, so components can
 * form a tree; it also carries a label, a checked state, and info, special and error texts.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class SwitchExpanderDTO(
    var label: String?,
    var checked: Boolean?,
    var hiddenComponents: List<ComponentDTO>?,
    var additionalInfo: String?,
    var additionalInfoSmall: String?,
    var specialText: String?,
    var errorText: String?
) : ComponentDTO(ComponentDTOType.SWITCH_EXPANDER)
