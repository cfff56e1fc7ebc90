/*
 * Extra text with an optional description and ValueProps; only text is required, and both flags
 * default to false.
 */
package app.actions

data class AdditionalTextProps(
    val text: String,
    val textContentDescription: String? = null,
    val value: ValueProps? = null,
    val isSingleLine: Boolean = false,
    val hasDividerTop: Boolean = false
)
