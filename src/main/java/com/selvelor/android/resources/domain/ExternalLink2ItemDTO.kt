package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType

/**
 * Represents an external link.
 */
@Keep
class ExternalLink2ItemDTO(val key: String?, val action: ActionDTO?) : ComponentDTO(
    ComponentDTOType.EXTERNAL_LINK
)
