/*
 * Validation rules for decimal input: optional bounds, the allowed number of decimal places and a
 * required flag. The text is passed to the ShortTextValidationDTO base class.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.ShortTextValidationDTOType

@Keep
class DecimalValidationDTO(
    var minDecimal: Float?,
    var maxDecimal: Float?,
    text: String?,
    var decimalPoints: Int?,
    var required: Boolean?
) : ShortTextValidationDTO(ShortTextValidationDTOType.DECIMAL_VALIDATION, text)
