/*
 * Button validation of kind OR_VALIDATION, listing form keys and the error message to use.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ButtonValidationDTOType

@Keep
class OrValidationDTO(

        var formKeys: List<String>?,

        var errorMessage: String?)
    : ButtonValidationDTO(ButtonValidationDTOType.OR_VALIDATION)
