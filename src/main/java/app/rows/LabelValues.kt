package app.rows

/**
 * An item for a group of RowItems under a label
 *
 * @param label the label to display.
 * @param labelContentDescription an optional content description for this label.
 * @param values the list of RowItems
 */
data class LabelValues(
    val label: String? = null,
    val labelContentDescription: String? = null,
    val values: List<RowItem>,
) : RowItem
