/*
 * Total line for a list, holding a main and an additional label-value.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

@Keep
class ListTotalDTO(var labelValue: LabelValueDTO?,

                   var additionalLabelValue: LabelValueDTO?) : DTO
