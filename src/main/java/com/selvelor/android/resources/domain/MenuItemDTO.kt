/*
 * A MENU_ITEM component made of a key, an optional badge string and an action.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class MenuItemDTO(var key: String?,

                  var badge: String?,

                  var action: ActionDTO?) : ComponentDTO(ComponentDTOType.MENU_ITEM)
