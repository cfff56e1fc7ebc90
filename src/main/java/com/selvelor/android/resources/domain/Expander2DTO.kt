/*
 * An expandable component typed EXPANDER_2, with a key, extra texts, an amount value, label-value
 * rows and a list of hidden components.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep
import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class Expander2DTO @JvmOverloads constructor(
    val key: String?,
    val additionalText: MobiTypedValueDTO?,
    val additionalTextSmall: MobiTypedValueDTO?,
    val value: AmountValueDTO?,
    val labelValues: List<MobiTypedLabelValueDTOBase>?,
    val specialText: SpecialTextDTO?,
    val hiddenComponents: List<ComponentDTO>?,
    val gaEventDTO: GaEventDTO? = null
) : ComponentDTO(type = ComponentDTOType.EXPANDER_2) {
}
