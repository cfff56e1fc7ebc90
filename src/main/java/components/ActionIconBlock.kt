/*
 * Builds a page-heading block with a key, an optional title, icon and description, and an optional
 * toggleable action icon, then hands its padding and element set to Block. Before Block sees the
 * elements, withDividerAndSeparator adds a DividerElement and a NONE SeparatorElement, so
 * hasSpacer() is true for every instance. ActionIcon holds a mutable isActive flag that picks
 * between its active and inactive State.
 */
package components

import app.actions.IconProps
import app.ui.element.DividerElement
import app.ui.element.ElementSet
import app.ui.element.SeparatorElement
import app.ui.element.SeparatorType
import compose.model.ComponentType
import compose.model.ModelClass.StandardModelClass
import components.Block.Padding
import spacing.SpaceSize

class ActionIconBlock(
    val key: String,
    val title: String? = null,
    val icon: IconProps? = null,
    val contentDescription: String? = null,
    val actionIcon: ActionIcon? = null,
    padding: Padding = DEFAULT_PADDING,
    items: ElementSet? = null,
) : Block(
    StandardModelClass(ComponentType.PAGE_HEADING),
    elements = withDividerAndSeparator(items),
    padding = padding,
) {

    class ActionIcon(
        var isActive: Boolean,
        val active: State,
        val inactive: State?,
        val action: (ActionIcon) -> Unit
    ) {

        class State(
            val icon: IconProps,
            val actionContentDescription: String?
        ) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is State) return false

                if (icon != other.icon) return false
                if (actionContentDescription != other.actionContentDescription) return false

                return true
            }

            override fun hashCode(): Int {
                var result = icon.hashCode()
                result = 31 * result + (actionContentDescription?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "State(icon=$icon, actionContentDescription=$actionContentDescription)"
            }
        }

        /**
         * Falls back to the active description when the inactive state or its description is null:
         * with isActive false, no inactive state and active description "Open", the result is
         * "Open"; with inactive description "Close" it is "Close".
         */
        fun getDescription(): String? {
            return if (isActive || inactive?.actionContentDescription == null)
                active.actionContentDescription
            else
                inactive.actionContentDescription
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionIcon) return false

            if (isActive != other.isActive) return false
            if (active != other.active) return false
            if (inactive != other.inactive) return false
            // The action is compared with its own equals, so two otherwise identical icons holding
            // distinct lambda objects are unequal.
            if (action != other.action) return false

            return true
        }

        override fun hashCode(): Int {
            var result = if (isActive) 1 else 0
            result = 31 * result + active.hashCode()
            result = 31 * result + (inactive?.hashCode() ?: 0)
            result = 31 * result + action.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionIcon(isActive=$isActive, active=$active, inactive=$inactive, action=$action)"
        }
    }

    companion object {
        /**
         * Top MEDIUM and bottom X_SMALL, used when no padding is passed; getDefaultPadding()
         * returns this same object.
         */
        private val DEFAULT_PADDING = Padding.VerticalPadding(top = SpaceSize.MEDIUM, bottom = SpaceSize.X_SMALL)
        fun getDefaultPadding(): Padding = DEFAULT_PADDING
    }
}

private fun withDividerAndSeparator(items: ElementSet?): ElementSet {
    // A non-null set is changed in place, so the caller's set gains a DividerElement and then a
    // SeparatorElement; a SeparatorElement already in it comes first and wins in
    // getDividerStyle().
    items?.apply {
        add(DividerElement())
        add(SeparatorElement(separatorType = SeparatorType.NONE))
    } ?: run {
        return ElementSet(
            SeparatorElement(separatorType = SeparatorType.NONE),
            DividerElement(),
        )
    }
    return items
}
