/*
 * Short-text validation of type STRING_VALIDATION; the minimum and maximum lengths are held as
 * strings, and the message goes to the parent class.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ShortTextValidationDTOType

@Keep
class StringValidationDTO(
    var minLength: String?,
    var maxLength: String?,
    message: String?,
    var required: Boolean?
) : ShortTextValidationDTO(ShortTextValidationDTOType.STRING_VALIDATION, message)
