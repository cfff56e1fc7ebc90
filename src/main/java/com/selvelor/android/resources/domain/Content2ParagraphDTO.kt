/*
 * A paragraph row that nests an optional sub-heading row and an optional text row, plus an
 * optional image, tagged CONTENT2_PARAGRAPH.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.Content2RowDTOType

@Keep
class Content2ParagraphDTO(
    val subHeading: Content2SubHeadingDTO?,
    val text: Content2TextDTO?,
    val image: ImageValueDTO?
) : Content2RowDTOBase(type = Content2RowDTOType.CONTENT2_PARAGRAPH)
