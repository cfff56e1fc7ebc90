package app.rows

/**
 * An item for a label and a text value.
 *
 * @param label the label to display.
 * @param value the value string.
 * @param isPrimaryValue whether the value should be displayed in its primary style.
 * @param labelContentDescription an optional content description for this label.
 * @param valueContentDescription an optional content description for this value.
 * @param isFocusable whether the row can be focused on within a screen reader.
 * @param isSelectable whether the item can be selected by the user (e.g. presses, long presses).
 */
data class LabelTextValue(
    val label: String? = null,
    val value: String? = null,
    val isPrimaryValue: Boolean? = false,
    val labelContentDescription: String? = null,
    val valueContentDescription: String? = null,
    val isFocusable: Boolean? = true,
    val isSelectable :Boolean =false
) : RowItem
