package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.MobiTypedValueDTOType
import com.selvelor.android.resources.domain.enums.StringStyle

/**
 * An amount value; isPrimary marks the value to emphasise, styles how it is coloured.
 */
@Keep
class AmountValueDTO(
    var amount: AmountDTO?,
    var isPrimary: Boolean?,
    var styles: List<StringStyle>? = null,
    val contentDescription: String? = null
) : MobiTypedValueDTO(MobiTypedValueDTOType.AMOUNT)
