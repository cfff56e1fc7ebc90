package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.ActionDTOClassifierType
import com.selvelor.android.resources.domain.enums.ActionDTOTransitionType

/**
 * A server-driven action: the link to follow, how to get there (transition), what it is
 * (classifier), its analytics event and an optional key.
 */
@Keep
class ActionDTO(
    val link: HalLinkDTO?,
    val transition: ActionDTOTransitionType?,
    val classifier: ActionDTOClassifierType?,
    val gaEvent: GaEventDTO?,
    val key: String?
) : DTO
