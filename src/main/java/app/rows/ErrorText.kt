package app.rows

/**
 * Simple text item with error styling.
 *
 * @param text the text to display.
 * @param textContentDescription an optional content description for this text.
 */
data class ErrorText(
    val text: String? = null,
    val textContentDescription: String? = null,
) : RowItem
