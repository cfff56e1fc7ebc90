package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.ButtonValidationDTOType

/**
 * Base of the validations a button runs before its action.
 */
@Keep
open class ButtonValidationDTO(
    var type: ButtonValidationDTOType?
) : DTO
