/*
 * A PAGING component with leading text, trailing text, and pages that may each be any
 * ComponentDTO.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class PagingDTO(var leadingText: String?,

                var trailingText: String?,

                var pages: List<ComponentDTO>?) : ComponentDTO(ComponentDTOType.PAGING)
