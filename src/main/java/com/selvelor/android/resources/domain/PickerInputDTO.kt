/*
 * Mutable picker input whose options arrive as ComponentGroupDTO groups, tied to a form by formId
 * and formKey.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class PickerInputDTO(
    var label: String?,
    var heading: String?,
    var items: List<ComponentGroupDTO>?,
    var formId: String?,
    var formKey: String?,
    var validation: RequiredValidationDTO?,
    val contentDescription: String? = null
) : ComponentDTO(ComponentDTOType.PICKER_INPUT)
