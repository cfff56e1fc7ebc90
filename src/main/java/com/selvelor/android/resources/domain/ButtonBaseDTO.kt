package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.ComponentDTOType

/**
 * Base of the button components: text, action, the form the button submits and its validation.
 */
@Keep
open class ButtonBaseDTO(
    var text: String?,
    var action: ActionDTO?,
    var formId: String?,
    var contentDescription: String?,
    var validation: ButtonValidationDTO?,
    type: ComponentDTOType
) : ComponentDTO(type)
