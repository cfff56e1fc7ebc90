/*
 * One row of styled cells with an optional content description and an Int background.
 */
package app.actions

data class RowContainer(
    val cells: List<CellData>,
    val contentDescription: String?,
    val background: Int
)
