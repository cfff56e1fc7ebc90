/*
 * Turns a model's row items into ListItemProps and draws each one as a horizontally laid out
 * LabelValue inside a Compose-backed view. renderContent reads the Android Context from the
 * composition and passes the model's items to the companion's toRows. toRows maps every row
 * through toRow and drops the rows it cannot map. toRow picks one props type per row class, using
 * toSpecialText for badges, toBadgeSize for spacing types and the density helper for pixel
 * spacing. The companion functions hold no state, so other views can reuse the same mapping.
 */
package se.selvelor.android.styleguide.lib.view.atoms

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.actions.ListItemProps
import app.actions.SgaSpecialTextProps
import app.compose.view.StyleGuideComposeView
import app.items.BaseItemModel
import app.rows.ErrorText
import app.rows.LabelAmountValue
import app.rows.LabelTextValue
import app.rows.LabelValues
import app.rows.RowItem
import app.rows.Space1
import app.rows.Space2
import app.rows.SpacingType
import styleguide.atoms.LabelValue
import view.model.ItemListModel

open class HorizontalLabelValueView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : StyleGuideComposeView(context, attrs, defStyleAttr) {

    @Composable
    override fun renderContent(item: BaseItemModel) {
        Column {
            // The Context is taken from the composition because toRows and toRow are Context
            // extensions, and the pixel conversion reads its display metrics.
            val context = LocalContext.current
            // Any other model type leaves the Column empty.
            if (item is ItemListModel) {
                val rows = context.toRows(item.items)
                rows.forEach {
                    // Rows are emitted in input order, each with the horizontal orientation.
                    LabelValue(it, ListItemProps.Orientation.HORIZONTAL)
                }
            }
        }
    }

    companion object {
        // Converts a pixel value to Dp using the display density.
        private fun dpToPx(context: Context, dps: Int): Dp {
            // The divisor is the density factor relative to 160 dpi: at densityDpi 480 it is 3, so
            // an input of 12 becomes 4.dp.
            return (dps / (context.resources.displayMetrics.densityDpi / 160f)).dp
        }

        fun Context.toRows(rows: List<RowItem>): List<ListItemProps> {
            // mapNotNull keeps the order and drops rows that toRow returns null for, so the result
            // can be shorter than the input; an empty list gives an empty list.
            return rows.mapNotNull { toRow(it) }
        }

        fun toSpecialText(badge: SGASpecialTextView.BadgeType?, contentDescription: String?): SgaSpecialTextProps.SpecialTextBadge {
            // Only INFO and WARNING carry over; NONE, null or any other badge type becomes NONE.
            val badgeType: SgaSpecialTextProps.SpecialTextBadge.BadgeType = when (badge) {
                SGASpecialTextView.BadgeType.INFO -> SgaSpecialTextProps.SpecialTextBadge.BadgeType.INFO
                SGASpecialTextView.BadgeType.WARNING -> SgaSpecialTextProps.SpecialTextBadge.BadgeType.WARNING
                else -> SgaSpecialTextProps.SpecialTextBadge.BadgeType.NONE
            }
            // The content description passes through unchanged, even when the badge type is NONE.
            return SgaSpecialTextProps.SpecialTextBadge(badgeType = badgeType, contentDescription = contentDescription)
        }

        fun Context.toRow(row: RowItem): ListItemProps? {
            // Returns null for unmapped row types. Nullable Boolean flags count as false unless
            // they are exactly true. LabelValues recurses through toRows, so nested values use the
            // same mapping and the same dropping rules. Space2 leaves size null when spaceInPX is
            // null.
            return when (row) {
                is LabelAmountValue -> ListItemProps.TextItem(
                        title = row.label,
                        subtitle = row.labelContentDescription,
                        amount = row.value,
                        valueContentDescription = row.valueContentDescription,
                        highlightAmount = row.useValueColoring == true,
                        bold = row.isPrimaryValue == true,
                        focusable = row.isFocusable == true,
                        heading = row.currency,
                        contentDescription = row.currencyContentDescription,
                        selectable = row.isSelectable
                )
                is ErrorText -> ListItemProps.ErrorText(
                        text = row.text,
                        contentDescription = row.textContentDescription
                )
                is Space1 -> ListItemProps.IconItem(
                        height = row.spaceInDP.dp
                )
                is Space2 -> ListItemProps.IconSizeItem(
                        spaceSize = row.spacingType.toBadgeSize(),
                        size = row.spaceInPX?.let { dpToPx(this, it) }
                )
                is SpecialText -> ListItemProps.BadgeItem(
                        text = row.text,
                        specialTextBadge = toSpecialText(row.badge, row.badgeContentDescription),
                        contentDescription = row.textContentDescription
                )
                is LabelTextValue -> ListItemProps.FlagItem(
                        title = row.label,
                        text = row.value,
                        bold = row.isPrimaryValue == true,
                        subtitle = row.labelContentDescription,
                        contentDescription = row.valueContentDescription,
                        focusable = row.isFocusable == true,
                        selectable = row.isSelectable
                )
                is LabelValues -> ListItemProps.GroupItem(
                        title = row.label,
                        subtitle = row.labelContentDescription,
                        items = toRows(row.values)
                )
                else -> null
            }
        }

        /**
         * The receiver is nullable, so this can be called directly on Space2's spacingType even
         * when that value is null.
         */
        private fun SpacingType?.toBadgeSize(): ListItemProps.IconSizeItem.SpaceSize? {
            // Small and Medium map to their sizes; null or any other spacing type yields null.
            return when (this) {
                SpacingType.Small -> ListItemProps.IconSizeItem.SpaceSize.SMALL
                SpacingType.Medium -> ListItemProps.IconSizeItem.SpaceSize.MEDIUM
                else -> null
            }
        }

    }
}
