package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.ComponentDTOType

/**
 * A plain additional-information text.
 */
@Keep
class AdditionalInfoDTO(
    var text: String?
) : ComponentDTO(ComponentDTOType.ADDITIONAL_INFO)
