/*
 * Nested detail for one loan: summary and warning label-value rows, plus headed groups of further
 * rows held in LoanDetailsInfoGroupsDTO.
 */
package com.selvelor.mobile.android.fipriv.loans.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LabelValueDTO
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class LoanDetailsDTO(
    val summary: List<LabelValueDTO>?,
    val warningList: List<LabelValueDTO>?,
    val loanDetailsInfoGroups: List<LoanDetailsInfoGroupsDTO>?,
) : LinkContainerDTO()
