/*
 * Describes a LIST component made of an optional group heading, its items, a total line and a
 * show-more button, each nullable.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class ListDTO(var groupHeading: GroupHeadingDTO?,

              var listItems: List<ListItemDTO>?,

              var listTotal: ListTotalDTO?,

              var showMoreButton: ShowMoreButtonDTO?) : ComponentDTO(ComponentDTOType.LIST)
