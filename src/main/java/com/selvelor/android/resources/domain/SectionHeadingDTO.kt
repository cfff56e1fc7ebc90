/*
 * Section heading component holding only its optional heading text.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class SectionHeadingDTO(var headingText: String?) : ComponentDTO(ComponentDTOType.SECTION_HEADING)
