/*
 * Describes a checkbox form field with label text, form identifiers, a nullable checked state and
 * a required-validation rule, typed CHECKBOX_COMPONENT.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class CheckboxComponentDTO(
    var text: String?,
    var formId: String?,
    var formKey: String?,
    var checked: Boolean?,
    var validation: RequiredValidationDTO?): ComponentDTO(type = ComponentDTOType.CHECKBOX_COMPONENT)
