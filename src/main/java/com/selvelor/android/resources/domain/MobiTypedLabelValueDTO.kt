/*
 * Pairs one label with one typed value, fixed to LABEL_VALUE, the tag the factory maps to this
 * class.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.MobiTypedLabelValueDTOType

@Keep
class MobiTypedLabelValueDTO(var label: String?,

                             var value: MobiTypedValueDTO?) : MobiTypedLabelValueDTOBase(MobiTypedLabelValueDTOType.LABEL_VALUE)
