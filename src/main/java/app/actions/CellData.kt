/*
 * Describes one table cell: its text plus width, alignment and color, each with a default.
 */
package app.actions

import androidx.compose.ui.text.style.TextAlign
import resources.ColorResources

data class CellData(
    val data: String,
    val columnWidth: ColumnWidth = ColumnWidth.DEFAULT,
    val textAlign: TextAlign = TextAlign.Start,
    val color: Int = ColorResources.cellText,
)
