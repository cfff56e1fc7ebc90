package com.selvelor.android.resources.domain

import androidx.annotation.Keep

/**
 * Represents information about a summary section
 */
@Keep
class FlowSummarySectionDTO(
    var specialText: String?,
    var labelValues: List<MobiTypedLabelValueDTO>?,
    var badgeIsActive: Boolean?
) : DTO
