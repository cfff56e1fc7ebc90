package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType

/**
 * Represents a hidden input value.
 */
@Keep
class HiddenInputDTO(val formId: String?, val formKey: String?, val formValue: String?, val gaEvent: GaEventDTO?) : ComponentDTO(
    ComponentDTOType.HIDDEN_INPUT
)
