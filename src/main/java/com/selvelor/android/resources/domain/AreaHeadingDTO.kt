package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.ComponentDTOType

/**
 * Heading of a page area, with an optional super heading and status message.
 */
@Keep
class AreaHeadingDTO(
    var headingText: String?,
    var superHeadingText: String?,
    var statusMessageText: String?
) : ComponentDTO(ComponentDTOType.AREA_HEADING)
