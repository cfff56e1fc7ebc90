/*
 * A component whose tab items can be any ComponentDTO subtypes, or null.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class Tab2GroupDTO(var tabItems: List<ComponentDTO>?) : ComponentDTO(ComponentDTOType.TAB_GROUP)
