/*
 * Component data for one LIST_2_ITEM entry; its rows list holds base-typed label-value entries, so
 * rows of any registered subtype, such as SPACING, can sit side by side.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

import com.selvelor.android.resources.domain.enums.ComponentDTOType

@Keep
class List2ItemDTO(

        val key: String?,

        val additionalText: MobiTypedValueDTO?,

        val additionalTextSmall: MobiTypedValueDTO?,

        val value: AmountValueDTO?,

        val rows: List<MobiTypedLabelValueDTOBase>?,

        val specialText: SpecialTextDTO?,

        val action: ActionDTO?) : ComponentDTO(ComponentDTOType.LIST_2_ITEM)
