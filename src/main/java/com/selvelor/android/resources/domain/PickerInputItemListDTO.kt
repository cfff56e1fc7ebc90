/*
 * Picker entry wrapping a ListItemDTO, forwarding selected and formValue to the base with type
 * PICKER_ITEM_LIST_ITEM.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class PickerInputItemListDTO(
    var item: ListItemDTO?,
    selected: Boolean?,
    formValue: String?
) : PickerInputItemDTOBase(
    ComponentDTOType.PICKER_ITEM_LIST_ITEM,
    selected,
    formValue
)
