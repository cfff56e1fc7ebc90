package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.MobiTypedValueDTOType

/**
 * An amount value; isPrimary marks the value to emphasise.
 */
@Keep
class AmountValueDTO(
    var amount: AmountDTO?,
    var isPrimary: Boolean?
) : MobiTypedValueDTO(MobiTypedValueDTOType.AMOUNT)
