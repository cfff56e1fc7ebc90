/*
 * A PAGE_HEADING component with heading text, an optional favourite button and an icon image.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class PageHeadingDTO(
        var headingText: String?,

        var button: FavouriteDTO?,

        var icon: ImageValueDTO?) : ComponentDTO(ComponentDTOType.PAGE_HEADING)
