/*
 * An OUTPUT component holding one label-value pair and an optional special text string.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class OutputDTO(var labelValue: MobiTypedLabelValueDTO?,

                var specialText: String?) : ComponentDTO(ComponentDTOType.OUTPUT)
