/*
 * A label-value row of type SPECIAL_TEXT that holds read-only, nullable text and a style from
 * SpecialTextDTOStyleType.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.MobiTypedLabelValueDTOType

@Keep
class SpecialTextDTO(
    val text: String?,
    val style: SpecialTextDTOStyleType?
): MobiTypedLabelValueDTOBase(MobiTypedLabelValueDTOType.SPECIAL_TEXT) {
}
