/*
 * Paragraph with a heading and text; subHeading defaults to null when omitted.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

@Keep
class ParagraphDTO(
        var heading: String?,

        var text: String?,

        val subHeading: String? = null) : DTO
