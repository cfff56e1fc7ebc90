package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType

/**
 * Represents a grouping header.
 */
@Keep
class GroupHeadingDTO(var headingText: String?, var additionalText: String?) : ComponentDTO(
    ComponentDTOType.GROUP_HEADING
)
