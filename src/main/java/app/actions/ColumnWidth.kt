/*
 * Maps each column width choice to a size taken from DimenResources.
 */
package app.actions

import resources.DimenResources

enum class ColumnWidth(val width: Int) {
    DEFAULT(DimenResources.columnWidthDefault),
    WIDE(DimenResources.columnWidthWide)
}
