/*
 * One headed group of label-value rows inside LoanDetailsDTO, where the heading and the items may
 * each be null.
 */
package com.selvelor.mobile.android.fipriv.loans.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.LabelValueDTO
import com.selvelor.android.resources.domain.LinkContainerDTO

@Keep
data class LoanDetailsInfoGroupsDTO(
    val heading: String?,
    val items: List<LabelValueDTO>?
) : LinkContainerDTO()
