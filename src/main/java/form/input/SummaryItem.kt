/*
 * Item model holding nullable summary texts, a label-value list and a primary flag. The secondary
 * constructor copies each same-named field from a SummaryDTO unchanged.
 */
package form.input

import com.selvelor.android.resources.domain.MobiTypedLabelValueDTOBase
import com.selvelor.android.resources.domain.SummaryDTO
import app.items.BaseItemModel

class SummaryItem(
    val leadingSpecialText: String?,
    val trailingSpecialText: String?,
    val labelValues: List<MobiTypedLabelValueDTOBase>?,
    val hasPrimary: Boolean?,
) : BaseItemModel()
{
    constructor(dto: SummaryDTO) : this(
       dto.leadingSpecialText,
        dto.trailingSpecialText,
        dto.labelValues,
        dto.hasPrimary
    )
}
