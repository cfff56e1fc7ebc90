/*
 * Open base for picker entries; subclasses choose the type and share selected and formValue.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
open class PickerInputItemDTOBase(
    type: ComponentDTOType,
    var selected: Boolean?,
    var formValue: String?
) : ComponentDTO(
    type
)
