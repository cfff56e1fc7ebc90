package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType

/**
 * Represents an info item.
 */
@Keep
class InfoItem2DTO(
    val heading: String?,
    val rows: List<MobiTypedLabelValueDTOBase>?
) : ComponentDTO(ComponentDTOType.INFO_ITEM_2)
