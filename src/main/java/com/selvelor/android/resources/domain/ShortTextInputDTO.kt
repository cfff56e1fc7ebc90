/*
 * Read-only text input component with heading, watermark, initial value and content type, tied to
 * a form by formId and formKey, with optional ShortTextValidationDTO.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.ComponentDTOType
import com.selvelor.android.resources.domain.enums.ContentTypeDTO

@Keep
class ShortTextInputDTO(
    val headingText: String?,
    val specialText: String?,
    val watermark: String?,
    val initialValue: String?,
    val contentType: ContentTypeDTO?,
    val formId: String?,
    val formKey: String?,
    val validation: ShortTextValidationDTO?
) : ComponentDTO(ComponentDTOType.SHORT_TEXT_INPUT)
