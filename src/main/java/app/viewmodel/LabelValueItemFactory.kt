/*
 * Turns label-value DTOs into display rows: amounts, texts, special texts, and spacing or
 * separator decorations. createLabelValueItem picks the row by the DTO's value type. It hands
 * amount rows to createAmountItem and falls back to createDecoration for the rest. Types with no
 * mapping yield null, so callers must be ready to skip rows.
 */
package app.viewmodel

import android.content.Context
import app.rows.LabelAmountValue
import app.rows.LabelTextValue
import app.rows.RowItem
import app.rows.SeparatorRow
import app.rows.Space2
import app.rows.SpacingType
import app.utils.AccessibilityHelper
import com.selvelor.android.resources.domain.AmountDTO
import com.selvelor.android.resources.domain.LabelValueDTO
import com.selvelor.android.resources.domain.LabelValueDTO.ValueType.*
import se.selvelor.android.styleguide.lib.view.atoms.SGASpecialTextView
import se.selvelor.android.styleguide.lib.view.atoms.SpecialText

internal object LabelValueItemFactory {
    /**
     * Returns null for any type other than the two spacers and the separator.
     */
    private fun createDecoration(dto: LabelValueDTO): RowItem? {
        return when (dto.type) {
            SPACE_SMALL -> Space2(spacingType = SpacingType.Small)
            SPACE_MEDIUM -> Space2(spacingType = SpacingType.Medium)
            SEPARATOR -> SeparatorRow()
            else -> null
        }
    }

    fun createAmountItem(
        label: String? = null,
        dto: AmountDTO?,
        isPrimary: Boolean = false,
        context: Context? = null
    ): LabelAmountValue? {
        // A missing amount yields no row rather than an empty one.
        if (dto == null) return null
        val currency = dto.currency
        val amount = dto.amountFormatted
        // A spoken amount description is built only when a context is given; without one, the row
        // has none.
        val amountContentDescription = if (context == null) {
            null
        } else AccessibilityHelper.formatAmount(context, amount).toString()
        // Amount rows are always built non-focusable.
        return LabelAmountValue(
            label = label,
            currency = currency,
            value = amount,
            isPrimaryValue = isPrimary,
            valueContentDescription = amountContentDescription,
            isFocusable = false
        )
    }

    fun createLabelValueItem(
        row: LabelValueDTO,
        isPrimary: Boolean = false,
    ): RowItem? {
        return when (row.type) {
            // No context is passed, so amount rows from this path carry no value content
            // description.
            AMOUNT -> createAmountItem(row.label, row.amountDTO, true)
            STRING, IDENTIFIER -> LabelTextValue(
                label = row.label,
                value = row.value,
                valueContentDescription = row.contentDescription
            )
            SPECIAL_TEXT -> SpecialText(text = row.label)
            // The warning-badge row reuses the DTO value as the text's content description, not as
            // visible text.
            SPECIAL_TEXT_WITH_BADGE -> SpecialText(
                text = row.label,
                badge = SGASpecialTextView.BadgeType.WARNING,
                textContentDescription = row.value
            )
            else -> createDecoration(row)
        }
    }
}
