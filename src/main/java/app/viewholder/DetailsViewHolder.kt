/*
 * Renders an InfoCellState into an ExpandableSection as a stack of rows: optional header and
 * special text, a leading icon row, then one spacer, divider or label/value row per labelValues
 * entry, and a trailing icon row. bind appends rows and remembers the section's background, while
 * unbind removes those rows and restores that background. Each bind must therefore be followed by
 * an unbind before the holder is reused, or rows pile up.
 */
package app.viewholder

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import app.model.InfoCellState
import app.ui.holder.BaseItemHolder
import com.selvelor.android.resources.domain.AmountValueDTO
import com.selvelor.android.resources.domain.LabelValueSpacingDTO
import com.selvelor.android.resources.domain.MobiTypedLabelValueDTO
import com.selvelor.android.resources.domain.StyledStringValueDTO
import com.selvelor.android.resources.domain.enums.LabelValueSpacingDTOType
import com.selvelor.android.resources.view.ExpandableSection

class DetailsViewHolder(private val contentView: ExpandableSection) :
    BaseItemHolder<InfoCellState>(contentView) {

    private var originalBackground: Drawable? = null

    override fun unbind() {
        contentView.removeAllViewsInLayout()
        contentView.background = originalBackground
    }

    override fun bind(model: InfoCellState) {
        contentView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Captured here so unbind can put it back; whatever background the section has at bind
        // time is the one restored.
        originalBackground = contentView.background
        model.heading?.let { contentView.setHeaderText(it) }
        model.specialText?.let { contentView.setSpecialText(it) }
        model.leadingText?.let { contentView.addIconRow(it) }
        // Entries are added in list order. A spacing entry of an unlisted type, or a typed value
        // that is neither an amount nor a styled string, adds nothing.
        model.labelValues?.forEach {
            if (it is LabelValueSpacingDTO) {
                when (it.spacing) {
                    LabelValueSpacingDTOType.MEDIUM_SPACE,
                    -> contentView.addDefaultSpace()
                    LabelValueSpacingDTOType.SMALL_SPACE,
                    -> contentView.addDefaultSpace()
                    LabelValueSpacingDTOType.SEPARATOR,
                    -> contentView.addDivider()
                    else -> Unit
                }
            } else if (it is MobiTypedLabelValueDTO) {
                if (it.value is AmountValueDTO) {
                    val amountValue = it.value as AmountValueDTO
                    // A null amount passes a null value text to the row.
                    contentView.addPlainRow(it.label, amountValue.amount?.amountFormatted)
                } else if (it.value is StyledStringValueDTO) {
                    val styledValue = it.value as StyledStringValueDTO
                    contentView.addPlainRow(it.label, styledValue.text)
                }
            }
        }
        model.trailingText?.let { contentView.addIconRow(it) }
    }
}
