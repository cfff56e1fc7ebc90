/*
 * Holds a form's list of component groups and an optional alert; the summary defaults to null when
 * it is not passed.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

@Keep
open class ComponentContainerDTO(
    var components: List<ComponentGroupDTO>?,
    var volatile: Boolean?,
    var formId: String?,
    var alert: AlertDTO?,
    var summary: SummaryDTO? = null
) : DTO
