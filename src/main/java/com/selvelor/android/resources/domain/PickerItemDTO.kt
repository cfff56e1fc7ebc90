/*
 * Picker option with text, selected flag and action; its component type is always PICKER_ITEM.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class PickerItemDTO(type: ComponentDTOType, var text: String?, var selected: Boolean?, var action: ActionDTO?) : ComponentDTO(ComponentDTOType.PICKER_ITEM)
