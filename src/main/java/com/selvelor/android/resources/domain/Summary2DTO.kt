/*
 * A SUMMARY2 component that combines a page heading, a small button bar, label-value rows and
 * information bars; rows accepts any MobiTypedLabelValueDTOBase subtype, such as SpecialTextDTO.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class Summary2DTO(
    var pageHeading: PageHeadingDTO?,
    var buttons: SmallButtonBarDTO?,
    var rows: List<MobiTypedLabelValueDTOBase>?,
    var informationBars: List<InformationBarDTO>?
) : ComponentDTO(ComponentDTOType.SUMMARY2)
