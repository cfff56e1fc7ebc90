/*
 * One label with a list of typed values, tagged LABEL_VALUES, unlike LABEL_VALUE which holds a
 * single value.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.MobiTypedLabelValueDTOType

@Keep
class MobiTypedLabelValuesDTO(val label: String?,

                              val values: List<MobiTypedValueDTO>?) : MobiTypedLabelValueDTOBase(MobiTypedLabelValueDTOType.LABEL_VALUES)
