/*
 * Describes a list item that can hold a checkbox, an icon, text, an avatar badge, tags and click
 * handlers, and passes a LIST_ITEM model, an optional element set and padding to Block. Its
 * methods never change the item. Each builds a new CheckboxListItem from a chosen set of fields,
 * passing on the Block's padding and elements. Any field not named in that call goes back to its
 * constructor default.
 */
package components

import app.actions.AdditionalTextProps
import app.actions.BadgeProps2
import app.actions.CheckboxProps
import app.actions.IconProps
import app.actions.ListItemProps
import app.actions.Selectable
import app.actions.SgaPlaceholderProps
import app.actions.SgaSpecialTextProps
import app.actions.ValueProps
import compose.model.ComponentType
import compose.model.ModelClass
import app.ui.element.ElementSet
import spacing.SpaceSize

/**
 * A list item with actions
 */
class CheckboxListItem(
        val checkBox: CheckboxProps? = null,
        val checkBoxAlignment: VerticalAlignment = VerticalAlignment.TOP,
        val icon: IconProps? = null,
        val iconAlignment: VerticalAlignment = VerticalAlignment.TOP,
        val text: SgaPlaceholderProps? = null,
        val avatar: BadgeProps2? = null,
        val items3: List<AdditionalTextProps>? = null,
        val item: AdditionalTextProps? = null,
        val badge: SgaSpecialTextProps? = null,
        val label: String? = null,
        val accessory: ValueProps? = null,
        val tags: List<ListItemProps>? = null,
        val toggle: Selectable? = null,
        val onClick: (() -> Unit)? = null,
        val description: String? = null,
        val onSecondaryClick: (() -> Unit)? = null,
        val secondaryLabel: String? = null,
        val selected: Boolean = false,
        val enabled: Boolean = true,
        padding: Padding = DEFAULT_PADDING,
        items: ElementSet? = null
) : Block(ModelClass.StandardModelClass(ComponentType.LIST_ITEM), items, padding) {
    /**
     * Vertical padding with the class's default spacing. The constructor uses it when no padding
     * is given.
     */
    companion object {
        val DEFAULT_PADDING: Padding = Padding.VerticalPadding()
    }
    /**
     * Sets where the checkbox and the icon sit within the row.
     */
    enum class VerticalAlignment {
        TOP,
        BOTTOM,
        CENTER
    }

    /**
     * Returns a copy whose checkbox shows the given checked state. toggle, onClick, description,
     * the secondary click fields, selected and enabled are not copied, so they take their
     * defaults.
     */
    fun withOnChecked(checked: Boolean, onChecked: (Boolean, CheckboxListItem) -> Unit): CheckboxListItem {
        // The test tag comes from the current checkbox, or is null if there is none. The callback
        // passes this item, not the returned copy, along with the new checked state.
        val checkBoxProps = CheckboxProps(
                isChecked = checked,
                onItemChecked = { props -> onChecked(props.isChecked, this) },
                testTag = checkBox?.testTag
        )
        return CheckboxListItem(
                checkBox = checkBoxProps,
                checkBoxAlignment = checkBoxAlignment,
                icon = icon,
                iconAlignment = iconAlignment,
                text = text,
                avatar = avatar,
                items3 = items3,
                item = item,
                badge = badge,
                label = label,
                accessory = accessory,
                tags = tags,
                padding = padding,
                items = elements
        )
    }

    /**
     * Builds the header form of the item. The checkbox is left out, the toggle is unselected,
     * selected is true and the padding is only X_SMALL at the end.
     */
    fun asHeader(): CheckboxListItem = CheckboxListItem(
            checkBoxAlignment = checkBoxAlignment,
            icon = icon,
            iconAlignment = iconAlignment,
            text = text,
            avatar = avatar?.let {
                // The badge is copied with its fourth argument set to null. Its text, content
                // description, emphasis and action are kept.
                BadgeProps2(
                it.text,
                it.contentDescription,
                it.emphasized,
                null,
                badgeAction = it.badgeAction
            )
            },
            items3 = items3,
            item = item,
            badge = badge,
            label = label,
            accessory = accessory,
            tags = tags,
            toggle = Selectable(false),
            selected = true,
            padding = Padding.CustomPadding(end = SpaceSize.X_SMALL),
            items = elements
    )

    /**
     * The given selected value goes into toggle, not the selected property, which stays false. The
     * checkbox is not copied.
     */
    fun withOnClick(onClick: () -> Unit, selected: Boolean): CheckboxListItem = CheckboxListItem(
            checkBoxAlignment = checkBoxAlignment,
            icon = icon,
            iconAlignment = iconAlignment,
            text = text,
            avatar = avatar,
            items3 = items3,
            item = item,
            badge = badge,
            label = label,
            accessory = accessory,
            tags = tags,
            toggle = Selectable(selected),
            onClick = onClick,
            padding = padding,
            items = elements
    )

    /**
     * Returns true only when the avatar badges match and the first items3 entries have the same
     * text. A null avatar on this item always gives false. If both first texts are null, or both
     * lists are empty or null, the texts count as equal.
     */
    fun hasSameHeading(other: CheckboxListItem): Boolean {
        return if (avatar?.isSameBadge(other.avatar) == true) {
            val thisTitle = items3?.firstOrNull()?.text
            val otherTitle = other.items3?.firstOrNull()?.text
            thisTitle == otherTitle
        } else false
    }
}
