/*
 * A typed value of kind STYLED_STRING: text with an accessibility string, a list of StringStyle
 * entries and a primary flag.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.MobiTypedValueDTOType
import com.selvelor.android.resources.domain.enums.StringStyle

/**
 * Unlike the other fields, contentDescription is read-only, and it defaults to null, so callers
 * may leave it out.
 */
@Keep
class StyledStringValueDTO(
    var text: String?,
    var accessibility: String?,
    var styles: List<StringStyle>?,
    var isPrimary: Boolean?,
    val contentDescription: String? = null
) : MobiTypedValueDTO(MobiTypedValueDTOType.STYLED_STRING)
