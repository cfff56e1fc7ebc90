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

    /**
     * A row of error text; contentDescription, when given, is what screen readers say.
     */
    class ErrorText(
        val text: String? = null,
        val contentDescription: String? = null,
    ) : ListItemProps()

    class BadgeItem(
        val text: String? = null,
        val specialTextBadge: SgaSpecialTextProps.SpecialTextBadge =
            SgaSpecialTextProps.SpecialTextBadge(
                badgeType = SgaSpecialTextProps.SpecialTextBadge.BadgeType.NONE,
            ),
        val contentDescription: String? = null,
    ) : ListItemProps()

    /**
     * A label (title, read out as subtitle when one is given) with a text value.
     */
    class FlagItem(
        val title: String? = null,
        val subtitle: String? = null,
        val text: String? = null,
        val contentDescription: String? = null,
        val bold: Boolean = false,
        val focusable: Boolean = true,
        val selectable: Boolean = false,
    ) : ListItemProps()

    /**
     * A label with an amount; heading is the currency shown before the amount and
     * contentDescription is read for it.
     */
    class TextItem(
        val title: String? = null,
        val subtitle: String? = null,
        val heading: String? = null,
        val contentDescription: String? = null,
        val amount: String? = null,
        val valueContentDescription: String? = null,
        val highlightAmount: Boolean = false,
        val bold: Boolean = false,
        val focusable: Boolean = true,
        val selectable: Boolean = false,
    ) : ListItemProps()

    /**
     * Vertical space: size when it is positive, else the spaceSize preset.
     */
    class IconSizeItem constructor(
        val size: Dp? = null,
        val spaceSize: SpaceSize? = null,
    ) : ListItemProps() {
        enum class SpaceSize { SMALL, MEDIUM }
    }

    /**
     * A separator line; height is its thickness, the default thickness when null.
     */
    class IconItem constructor(
        val height: Dp? = null,
    ) : ListItemProps()

    class GroupItem constructor(
        val title: String?,
        val subtitle: String?,
        val items: List<ListItemProps>,
    ) : ListItemProps()
}
