package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.ComponentDTOType

/**
 * A picker option shown as a text.
 */
@Keep
class PickerInputItemTextDTO(
    var text: String?,
    selected: Boolean?,
    formValue: String?
) : PickerInputItemDTOBase(ComponentDTOType.PICKER_ITEM_TEXT, selected, formValue)
