/*
 * Describes a LONG_TEXT_INPUT component with a heading, the form id and form key it belongs to,
 * and a content type, all read-only.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType
import com.selvelor.android.resources.domain.enums.ContentTypeDTO

@Keep
class LongTextInputDTO(val headingText: String?,

                       val formId: String?,

                       val formKey: String?,

                       val contentType: ContentTypeDTO?) : ComponentDTO(ComponentDTOType.LONG_TEXT_INPUT)
