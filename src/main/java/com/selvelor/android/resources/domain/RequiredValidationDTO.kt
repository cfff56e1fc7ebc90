/*
 * Validation rule: raw type string, error message and optional required flag.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

@Keep
class RequiredValidationDTO(var type: String?, var errorMessage: String?, var required: Boolean?) : DTO
