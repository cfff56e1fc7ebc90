/*
 * Immutable data class carrying an optional picker title and optional item list, typed PICKER.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
data class PickerDTO(val title: String?, val items: List<PickerItemDTO>?) :
    ComponentDTO(ComponentDTOType.PICKER)
