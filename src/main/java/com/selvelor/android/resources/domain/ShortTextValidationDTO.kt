/*
 * Open base for text validations; Gson picks the subclass from its type field.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.ShortTextValidationDTOType

@Keep
open class ShortTextValidationDTO(var type: ShortTextValidationDTOType?, var errorMessage: String? = null) : DTO
