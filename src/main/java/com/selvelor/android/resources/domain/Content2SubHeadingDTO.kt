/*
 * A sub-heading row with optional plain text, tagged CONTENT2_SUBHEADING; paragraph rows can also
 * nest it.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.Content2RowDTOType

@Keep
class Content2SubHeadingDTO(
    val text: String?
) : Content2RowDTOBase(type = Content2RowDTOType.CONTENT2_SUBHEADING)
