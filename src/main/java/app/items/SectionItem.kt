/*
 * Item model holding an optional header row, body rows, chips and a title.
 */
package app.items

import app.actions.ColumnStyle
import app.actions.RowData

class SectionItem(
        val header: RowData? = null,
        val rows: List<RowData>? = null,
        val chips: List<ColumnStyle>? = null,
        val title: String? = null
) : BaseItemModel()
