/*
 * Turns a header row and data rows into RowContainers whose cells are paired with per-column
 * styles. The styles are checked and expanded at construction, before the rows are built, because
 * createRow reads columnStyleList.
 */
package components

import app.actions.CellData
import app.actions.ColumnStyle
import app.actions.RowContainer
import app.actions.RowData
import app.ui.element.ElementSet
import components.Block.Padding
import components.Block.Padding.VerticalPadding
import compose.model.ComponentType
import compose.model.ModelClass.StandardModelClass
import resources.ColorResources

class TableBlock(
    private val headers: RowData,
    private val rows: List<RowData>,
    private val columnStyles: List<ColumnStyle>,
    val caption: String?,
    padding: Padding,
    additionalBlocks: ElementSet?
) : Block(StandardModelClass(ComponentType.TABLE), additionalBlocks, padding) {
    /**
     * This accepts one style per header cell, or a single style that is copied to every column.
     * For example, 3 header cells with 1 style give 3 copies, while 3 cells with 2 styles throw.
     */
    private val columnStyleList: List<ColumnStyle> = if (columnStyles.size == headers.cells.size) {
        columnStyles
    } else if (columnStyles.size == 1) {
        List(headers.cells.size) { columnStyles[0] }
    } else {
        throw RuntimeException("The number of column styles does not match the number of cells in the row or equal to 1. This is an error using the SGTable component during the implementation phase and should not happen at runtime.")
    }

    /**
     * zip stops at the shorter list, so a row with more cells than there are styles drops the
     * extra cells. Each cell takes width, alignment and text colour from its column.
     */
    private fun createRow(row: RowData, color: Int): RowContainer = RowContainer(
        cells = row.cells.zip(columnStyleList) { v, c ->
            CellData(data = v, columnWidth = c.columnWidth, textAlign = c.textAlign, color = c.color)
        },
        background = color,
        contentDescription = row.contentDescription,
    )

    val headerRow = createRow(headers, ColorResources.tableRowBackground)
    val rowContainers = rows.mapIndexed { i, it ->
        // Rows alternate between the two backgrounds, starting with the header's
        val rowColor = if (i % 2 == 0) ColorResources.tableRowBackground else ColorResources.tableRowAlternateBackground
        createRow(it, rowColor)
    }

    companion object {
        private val defaultPadding = VerticalPadding()
    }
}
