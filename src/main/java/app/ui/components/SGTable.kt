/*
 * Draws a table block as a full-width column. renderTable lays out the header row, then a one-dp
 * divider inset by the block's horizontal padding, then each body row, all through renderTableRow.
 * The two flags on that helper pick the header text style and colour. They also decide whether a
 * cell's outer vertical padding comes from the block or from the medium space size.
 */
package app.ui.components

import app.actions.RowContainer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import components.TableBlock
import card.applyCardStyle
import card.shape.backgroundColor
import se.selvelor.android.styleguide.lib.compose.utils.getPadding
import spacing.SpaceSize
import styleguide.R
import styleguide.atoms.SGAText
import typography.bodyTextStyle
import typography.titleTextStyle

@Composable
fun renderTable(model: TableBlock) {
    // Descendant semantics are merged, so accessibility services treat the whole table as one
    // element.
    Column(
        Modifier
            .fillMaxWidth()
            .background(backgroundColor())
            .applyCardStyle(model.cardStyle)
            .semantics(mergeDescendants = true) {
                // A null or empty caption sets no description, so the merged node keeps whatever
                // its children expose.
                if (!model.caption.isNullOrEmpty()) {
                    contentDescription = model.caption
                }
            }
    ) {
        // The header row never gets isLastRow. Its bottom padding is the medium spacing even when
        // there are no body rows.
        renderTableRow(
            model,
            model.headerRow,
            isHeader = true,
        )

        // Separates the header row from the body rows
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = model.getPadding().start,
                    end = model.getPadding().end
                ),
            color = colorResource(R.color.table_divider),
            thickness = 1.dp
        )

        // Only the final body row is flagged as last and gets the block's bottom padding. If
        // rowContainers is empty, no row is flagged.
        model.rowContainers.forEachIndexed { index, row ->
            renderTableRow(
                model,
                row,
                isLastRow = index == model.rowContainers.lastIndex,
            )
        }
    }
}

/**
 * Lays out one row's cells spread across the full width and vertically centred. Each cell uses the
 * block's start and end padding and is at least its column's width.
 */
@Composable
private fun renderTableRow(
    model: TableBlock,
    row: RowContainer,
    isHeader: Boolean = false,
    isLastRow: Boolean = false
) {
    Row(
        Modifier
            .fillMaxWidth()
            .background(colorResource(row.background))
            .semantics(mergeDescendants = true) {
                // As with the table caption, a null or empty row description leaves the merged
                // children to speak for the row.
                if (!row.contentDescription.isNullOrEmpty()) {
                    contentDescription = row.contentDescription
                }
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        run {
            // Top padding is the block's top padding for the header and the medium spacing
            // otherwise. Bottom padding is the block's bottom padding on the last body row and the
            // medium spacing elsewhere.
            val cellPadding = SpaceSize.MEDIUM.size
            row.cells.forEach { cell ->
                // Header cells use the header text color instead of the cell's own
                val textColor = if (isHeader) R.color.table_header_text else cell.color
                Box(
                    Modifier
                        .wrapContentHeight()
                        .padding(
                            start = model.getPadding().start,
                            top = if (isHeader) model.getPadding().top else cellPadding,
                            end = model.getPadding().end,
                            bottom = if (isLastRow) model.getPadding().bottom else cellPadding
                        )
                ) {
                    // An empty cell still reserves its column's minimum width with a blank box, so
                    // the row keeps one slot per cell.
                    if (cell.data.isNotEmpty()) {
                        SGAText(
                            text = cell.data,
                            modifier = Modifier
                                .widthIn(min = dimensionResource(cell.columnWidth.width))
                                .wrapContentHeight(Alignment.CenterVertically),
                            color = textColor,
                            textAlign = cell.textAlign,
                            style = if (isHeader) titleTextStyle() else bodyTextStyle()
                        )
                    } else {
                        Box(Modifier.widthIn(min = dimensionResource(cell.columnWidth.width)))
                    }
                }
            }
        }
    }
}
