package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.ButtonGroupDTOStyle
import com.selvelor.android.resources.domain.enums.ComponentDTOType

/**
 * A row of buttons, optionally sticky.
 */
@Keep
class ButtonGroupDTO(
    var buttons: List<ButtonBaseDTO>?,
    var style: ButtonGroupDTOStyle?
) : ComponentDTO(ComponentDTOType.BUTTON_GROUP)
