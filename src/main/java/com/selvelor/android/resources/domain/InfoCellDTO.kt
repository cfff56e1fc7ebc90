package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType

/**
 * Represents an info cell.
 */
@Keep
class InfoCellDTO(
    var heading: String?,
    var specialText: String?,
    var leadingText: String?,
    var trailingText: String?,
    var labelValues: List<MobiTypedLabelValueDTOBase>?,
    var sections: List<InfoCellDTO>?
) : ComponentDTO(ComponentDTOType.INFO_CELL)
