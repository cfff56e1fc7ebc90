/*
 * A component typed CONTENT2: an optional super heading and heading, followed by a list of rows of
 * mixed subclasses.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class Content2DTO(
    val superHeading: String?,
    val heading: String?,
    val rows: List<Content2RowDTOBase>?
) : ComponentDTO(type = ComponentDTOType.CONTENT2)
