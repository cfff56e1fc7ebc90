/*
 * Primary button that forwards all its arguments to ButtonBaseDTO with type PRIMARY_BUTTON;
 * contentDescription defaults to null.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class PrimaryButtonDTO(text: String?, action: ActionDTO?, formId: String?, contentDescription: String? = null, validation: ButtonValidationDTO?) :
    ButtonBaseDTO(text, action, formId, contentDescription, validation, ComponentDTOType.PRIMARY_BUTTON)
