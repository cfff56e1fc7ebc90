/*
 * Label-value entry that carries only a spacing setting; its type is fixed to SPACING, the tag the
 * factory maps to this class.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.LabelValueSpacingDTOType
import com.selvelor.android.resources.domain.enums.MobiTypedLabelValueDTOType

@Keep
class LabelValueSpacingDTO (

        var spacing: LabelValueSpacingDTOType?

) : MobiTypedLabelValueDTOBase(MobiTypedLabelValueDTOType.SPACING)
