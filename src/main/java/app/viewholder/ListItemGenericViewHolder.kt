/*
 * Fills a ListItemGenericView from a ValueItemState: an optional title text, one detail row per
 * typed value, an optional extra text, then the model's binding callback. Amount values become
 * rows with currency and formatted amount, and styled strings become rows with their text and no
 * currency. A row is colored only when its styles include NEGATIVE or POSITIVE. unbind clears
 * texts, rows and extra texts, hides the arrow and drops the click listener, because bind only
 * adds to the view.
 */
package app.viewholder

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.message.ColorIds
import app.model.ValueItemState
import app.ui.holder.BaseItemHolder
import com.selvelor.android.resources.domain.AmountValueDTO
import com.selvelor.android.resources.domain.StyledStringValueDTO
import com.selvelor.android.resources.domain.enums.StringStyle
import com.selvelor.android.resources.view.ListItemGenericView

class ListItemGenericViewHolder(view: ListItemGenericView) : BaseItemHolder<ValueItemState>(view) {

    override fun unbind() {
        val item = itemView as ListItemGenericView
        item.clearTexts()
        item.clearDetailRows()
        item.clearExtraTexts()
        item.setArrowVisible(false)
        item.setOnClickListener(null)
    }

    override fun bind(model: ValueItemState) {
        val listItem = itemView as ListItemGenericView
        listItem.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        model.title?.let {
            listItem.addText(it)
        }
        // Entries with a null value, or with a value of any other type, add no row.
        model.values?.forEach { mobiTypedLabelValueDTO ->
            mobiTypedLabelValueDTO.value?.let {
                when (it) {
                    is AmountValueDTO -> addStyledRow(
                        label = mobiTypedLabelValueDTO.label,
                        currency = it.amount?.currency,
                        amount = it.amount?.amountFormatted,
                        styles = it.styles,
                    )
                    is StyledStringValueDTO -> addStyledRow(
                        label = mobiTypedLabelValueDTO.label,
                        currency = null,
                        amount = it.text,
                        styles = it.styles,
                    )
                    else -> Unit
                }
            }
        }
        model.subtitle?.let {
            listItem.addExtraText(it)
        }
        model.binding?.invoke(listItem, model)
    }

    private fun addStyledRow(
        label: String?,
        currency: String?,
        amount: String?,
        styles: List<StringStyle>?,
    ) {
        // 0 stands for "no color"; any other value is a resolved color int from styleColor.
        val color = styleColor(styles)
        val listItem = itemView as ListItemGenericView
        if (color != 0) {
            listItem.addSimpleRowColored(
                label,
                currency,
                amount,
                color,
            )
        } else {
            listItem.addSimpleRow(label, currency, amount)
        }
    }

    /**
     * Scans the styles in order and stops at the first NEGATIVE or POSITIVE, so [POSITIVE,
     * NEGATIVE] yields the positive color. A null list, an empty list, or one with neither style
     * returns 0.
     */
    private fun styleColor(styles: List<StringStyle>?): Int {
        var color = 0
        styles?.let {
            for (style in it) {
                when (style) {
                    StringStyle.NEGATIVE -> {
                        color = ContextCompat.getColor(itemView.context, ColorIds.negative)
                        break
                    }
                    StringStyle.POSITIVE -> {
                        color = ContextCompat.getColor(itemView.context, ColorIds.positive)
                        break
                    }
                    else -> Unit
                }
            }
        }
        return color
    }
}
