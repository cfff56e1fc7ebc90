/*
 * Holds an info cell's heading, special, leading and trailing texts and its label-value list as a
 * list item model. It is built either from each field or directly from an InfoCellDTO.
 */
package app.model

import app.items.BaseItemModel
import com.selvelor.android.resources.domain.InfoCellDTO
import com.selvelor.android.resources.domain.MobiTypedLabelValueDTOBase

/**
 * Outline of state for InfoCell.
 */
class InfoCellState(val heading: String?,
                    val specialText: String?,
                    val leadingText: String?,
                    val labelValues: List<MobiTypedLabelValueDTOBase>?,
                    val trailingText: String?)  : BaseItemModel() {
    /**
     * Maps each DTO field to the parameter of the same name, with no conversion or null checks.
     */
    constructor(dto: InfoCellDTO) :
            this(dto.heading,
                    dto.specialText,
                    dto.leadingText,
                    dto.labelValues,
                    dto.trailingText)
}
