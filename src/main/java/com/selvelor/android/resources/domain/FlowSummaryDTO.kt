package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType

/**
 * Represents information about a summary.
 */
@Keep
class FlowSummaryDTO(var heading: String?, var sections: List<FlowSummarySectionDTO>?) :
    ComponentDTO(
        ComponentDTOType.FLOW_SUMMARY
    )
