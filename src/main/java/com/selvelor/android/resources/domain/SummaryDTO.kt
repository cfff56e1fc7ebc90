/*
 * A SUMMARY component made of label-value rows framed by leading and trailing special text
 * strings, with a hasPrimary flag and an optional page heading.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class SummaryDTO(
    var leadingSpecialText: String?,
    var trailingSpecialText: String?,
    var labelValues: List<MobiTypedLabelValueDTOBase>?,
    var hasPrimary: Boolean?,
    var pageHeading: PageHeadingDTO?
) : ComponentDTO(ComponentDTOType.SUMMARY)
