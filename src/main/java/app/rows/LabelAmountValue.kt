package app.rows

/**
 * An item for a label, currency, and amount.
 *
 * @param label the label to display.
 * @param currency the amount's currency to display.
 * @param value the amount value.
 * @param isPrimaryValue whether the amount should be displayed in its primary style.
 * @param useValueColoring whether sub-account amounts will be colored.
 * @param labelContentDescription an optional content description for this label.
 * @param currencyContentDescription an optional content description for this currency.
 * @param valueContentDescription an optional content description for this value.
 * @param isFocusable whether the row can be focused on within a screen reader.
 * @param isSelectable whether the item can be selected by the user (e.g. presses, long presses).
 */
data class LabelAmountValue(
    val label: String? = null,
    val currency: String? = null,
    val value: String? = null,
    val isPrimaryValue: Boolean? = false,
    val useValueColoring: Boolean? = false,
    val labelContentDescription: String? = null,
    val currencyContentDescription: String? = null,
    val valueContentDescription: String? = null,
    val isFocusable: Boolean? = true,
    val isSelectable: Boolean = false

) : RowItem
