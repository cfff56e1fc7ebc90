package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType

/**
 * Represents a list of buttons.
 */
@Keep
class FalafelDTO(var falafelButtons: List<FalafelButtonDTO>?) : ComponentDTO(
    ComponentDTOType.FALAFEL
)
