/*
 * A row of plain text cells with an optional content description; unlike RowContainer, it carries
 * no styling.
 */
package app.actions

data class RowData(
    val cells: List<String>,
    val contentDescription: String?
)
