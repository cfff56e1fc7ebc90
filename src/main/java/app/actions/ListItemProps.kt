package app.actions

import androidx.compose.ui.unit.Dp

/**
 * Sealed, so a `when` over the subtypes is exhaustive. The subclasses are plain classes, so
 * equality is by identity, not by field values.
 */
sealed class ListItemProps {
    enum class Orientation {
        HORIZONTAL,
        VERTICAL,
    }

    class LabelItem(
        val title: String? = null,
        val subtitle: String? = null,
    ) : ListItemProps()

    class BadgeItem(
        val text: String? = null,
        val specialTextBadge: SgaSpecialTextProps.SpecialTextBadge =
            SgaSpecialTextProps.SpecialTextBadge(
                badgeType = SgaSpecialTextProps.SpecialTextBadge.BadgeType.NONE,
            ),
        val contentDescription: String? = null,
    ) : ListItemProps()

    class FlagItem(
        val title: String? = null,
        val subtitle: String? = null,
        val checked: Boolean = false,
        val icon: String? = null,
        val iconDescription: String? = null,
        val visible: Boolean = true,
        val selected: Boolean = false,
    ) : ListItemProps()

    class TextItem(
        val heading: String? = null,
        val subheading: String? = null,
        val caption: String? = null,
        val trailingText: Boolean = false,
        val bold: Boolean = false,
        val leadingIcon: String? = null,
        val contentDescription: String? = null,
        val expanded: String? = null,
        val hasDivider: Boolean = true,
        val selectable: Boolean = false,
    ) : ListItemProps()

    class IconSizeItem constructor(
        val icon: Dp,
        val size: Size,
    ) : ListItemProps() {
        enum class Size { SMALL, MEDIUM }
    }

    class IconItem constructor(
        val icon: Dp,
    ) : ListItemProps()

    class GroupItem constructor(
        val title: String?,
        val description: String?,
        val items: List<ListItemProps>,
    ) : ListItemProps()
}
