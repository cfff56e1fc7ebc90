/*
 * Bundles one column's width, alignment and color; unlike CellData it has no text and no defaults.
 */
package app.actions

import androidx.compose.ui.text.style.TextAlign
import resources.ColorResources

data class ColumnStyle(
    val columnWidth: ColumnWidth,

    /**
     * @see [TextAlign]
     */
    val textAlign: TextAlign,

    /**
     * @see [ColorResources]
     */
    val color: Int,
)
