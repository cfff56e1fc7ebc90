/*
 * A submenu item component with a key, a description, badge text and an ActionDTO, all nullable.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class SubMenuItemDTO(var key: String?, var description: String?, var badge: String?, var action: ActionDTO?) : ComponentDTO(ComponentDTOType.SUBMENU_ITEM)
