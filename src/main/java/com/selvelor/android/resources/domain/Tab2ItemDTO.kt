/*
 * One tab item with a heading, an action, an active flag and nested components, each of which may
 * be null.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class Tab2ItemDTO(var heading: String?, var action: ActionDTO?, var active: Boolean?, var components: List<ComponentDTO>?) :
    ComponentDTO(ComponentDTOType.TAB_ITEM)
