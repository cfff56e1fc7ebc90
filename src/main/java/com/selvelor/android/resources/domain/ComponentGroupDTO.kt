/*
 * One group of components, with a string type and an inset flag.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

@Keep
class ComponentGroupDTO(
    val type: String?,
    val inset: Boolean?,
    val components: List<ComponentDTO>?
) : DTO
