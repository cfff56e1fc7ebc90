/*
 * A text row whose content is a typed value, tagged CONTENT2_TEXT.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.Content2RowDTOType

@Keep
class Content2TextDTO(
    val text: MobiTypedValueDTO?
) : Content2RowDTOBase(type = Content2RowDTOType.CONTENT2_TEXT)
