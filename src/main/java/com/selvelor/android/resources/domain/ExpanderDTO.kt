package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType

/**
 * Represents a grouping.
 */
@Keep
class ExpanderDTO(
    var label: String?,
    var value: MobiTypedValueDTO?,
    var hideLabelWhenExpanded: Boolean?,
    var hiddenComponents: List<ComponentDTO>?,
    var contentDescription: String? = null
) : ComponentDTO(ComponentDTOType.EXPANDER)
