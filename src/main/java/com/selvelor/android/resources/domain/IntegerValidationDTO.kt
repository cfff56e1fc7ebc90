/*
 * Holds an integer validation rule with optional lower and upper bounds, a message and a required
 * flag, tagged INTEGER_VALIDATION for its short-text validation parent.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ShortTextValidationDTOType

@Keep
class IntegerValidationDTO(

        var minInteger: Int?,

        var maxInteger: Int?,

        message: String?,

        var required: Boolean?

) : ShortTextValidationDTO(ShortTextValidationDTOType.INTEGER_VALIDATION, message)
