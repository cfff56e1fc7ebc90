/*
 * Builds a summary card by appending rows to a SummaryView in model order: an optional leading
 * text row, one row per label value, then an optional trailing text row. Amounts and styled
 * strings become value rows whose colour comes from NEGATIVE or POSITIVE styles. Spacing entries
 * become dividers or gaps. Because bind only appends, unbind must clear all child views before the
 * holder is bound again; otherwise the previous item's rows would remain.
 */
package app.listitems

import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.common.contentDescriptionFor
import app.message.ColorIds
import app.message.DimenRes
import app.message.DrawableRes
import app.ui.holder.BaseItemHolder
import com.selvelor.android.resources.domain.AmountValueDTO
import com.selvelor.android.resources.domain.MobiTypedLabelValueDTO
import com.selvelor.android.resources.domain.StyledStringValueDTO
import com.selvelor.android.resources.domain.AmountDTO
import com.selvelor.android.resources.domain.LabelValueSpacingDTO
import com.selvelor.android.resources.domain.enums.LabelValueSpacingDTOType
import com.selvelor.android.resources.domain.enums.StringStyle
import com.selvelor.android.resources.view.SummaryAmountView
import com.selvelor.android.resources.view.SummaryTextView
import com.selvelor.android.resources.view.SummaryView
import form.input.SummaryItem

class SummaryViewHolder(view: SummaryView) : BaseItemHolder<SummaryItem>(view) {

    /**
     * Each NEGATIVE or POSITIVE entry sets the amount colour, so the last one wins: [NEGATIVE,
     * POSITIVE] ends positive. Other styles and a null list leave the colour unchanged.
     */
    private fun applyAmountStyles(view: SummaryAmountView, styles: List<StringStyle>?) {
        styles?.forEach {
            when (it) {
                StringStyle.NEGATIVE -> view.setAmountColor(ContextCompat.getColor(view.context, ColorIds.negativeColor))
                StringStyle.POSITIVE -> view.setAmountColor(ContextCompat.getColor(view.context, ColorIds.positiveColor))
                else -> {}
            }
        }
    }

    /**
     * Same rule as applyAmountStyles, applied to the text colour of a label-value row.
     */
    private fun applyTextStyles(view: SummaryTextView, styles: List<StringStyle>?) {
        styles?.forEach {
            when (it) {
                StringStyle.NEGATIVE -> view.setItemTextColor(ContextCompat.getColor(view.context, ColorIds.negativeColor))
                StringStyle.POSITIVE -> view.setItemTextColor(ContextCompat.getColor(view.context, ColorIds.positiveColor))
                else -> {}
            }
        }
    }

    override fun bind(model: SummaryItem) {
        val summaryView: SummaryView = itemView as SummaryView
        // Layout params are replaced on every bind, so the card spans the parent's width and wraps
        // its content height.
        summaryView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // Elevation and background are set on every bind rather than taken from the layout.
        itemView.elevation = 0f
        itemView.background = ContextCompat.getDrawable(itemView.context, DrawableRes.summaryBackground)

        model.leadingSpecialText?.let {
            summaryView.addTextRow(it, false)
        }
        // hasPrimary is nullable; only true counts, so null behaves like false.
        val hasPrimaryValue = model.hasPrimary
        // A null labelValues list adds no rows between the special texts.
        model.labelValues?.forEachIndexed { index, item ->
            when (item) {
                is MobiTypedLabelValueDTO -> when (item.value) {
                    is AmountValueDTO -> {
                        val amountValueDTO = item.value as AmountValueDTO
                        // An amount whose numeric value is missing produces no row at all, not an
                        // empty one.
                        amountValueDTO.amount?.amount?.toDouble()?.let { amountValue ->
                            val view = if (index == 0 && hasPrimaryValue == true) {
                                summaryView.addAmountFormatted(
                                    item.label,
                                    AmountDTO(
                                        amountValue,
                                        amountValueDTO.amount?.amountFormatted,
                                        amountValueDTO.amount?.currency,
                                        null
                                    )
                                )
                            } else {
                                summaryView.addAmount(
                                    item.label,
                                    AmountDTO(
                                        amountValue,
                                        amountValueDTO.amount?.amountFormatted,
                                        amountValueDTO.amount?.currency,
                                        null
                                    )
                                )
                            }
                            // The add methods may return null, in which case the row gets no
                            // colour styling.
                            if (view != null) {
                                applyAmountStyles(view, amountValueDTO.styles)
                            }
                        }
                    }
                    is StyledStringValueDTO -> {
                        (item.value as StyledStringValueDTO).let {
                            // The accessibility text is derived from the displayed text through
                            // contentDescriptionFor.
                            val view = summaryView.addValueWithDetail(
                                item.label,
                                it.text,
                                it.text.contentDescriptionFor()
                            )
                            if (view != null) {
                                applyTextStyles(view, it.styles)
                            }
                        }
                    }
                    else -> {}
                }
                is LabelValueSpacingDTO -> when (item.spacing) {
                    // Spacing types other than these three add nothing.
                    LabelValueSpacingDTOType.SEPARATOR -> summaryView.addDivider()
                    LabelValueSpacingDTOType.SMALL_SPACE -> summaryView.addSpace(DimenRes.smallSpace)
                    LabelValueSpacingDTOType.MEDIUM_SPACE -> summaryView.addSpace(DimenRes.mediumSpace)
                    else -> {}
                }
            }
        }
        model.trailingSpecialText?.let {
            summaryView.addTextRow(it, false)
        }
    }

    /**
     * removeAllViewsInLayout drops the appended rows without requesting a new layout pass.
     */
    override fun unbind() {
        (itemView as SummaryView).removeAllViewsInLayout()
    }
}
