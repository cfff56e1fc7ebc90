/*
 * Holds one page of office details with its page number and size, plus inherited links; every
 * field may be null.
 */
package com.selvelor.android.resources.office.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class PagedOfficeDetailsDTO(
	val data: List<OfficeDetailsDTO>?,
	val page: Int?,
	val pageSize: Int?
) : LinkContainerDTO() {
	companion object {
		const val OFFICE_BRANCHES_REL = "branches"
	}
}
