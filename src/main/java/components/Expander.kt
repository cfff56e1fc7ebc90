/*
 * Describes an expandable Block of type EXPANDER with an optional header, leading and trailing
 * parts, content for each state and list items. It can also hold a composable for the expanded
 * section, which takes a Boolean.
 */
package components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.actions.AdditionalTextProps
import app.actions.BadgeProps2
import app.actions.ListItemProps
import app.actions.SgaSpecialTextProps
import app.actions.ValueProps
import app.ui.element.ElementSet
import compose.model.ComponentType
import compose.model.ModelClass

/**
 * A block that can be expanded to show more content.
 */
class Expander(
    val onExpandedChange: ((Boolean) -> Unit)? = null,
    expanded: Boolean = false,
    val isEnabled: Boolean = false,

    val header: BadgeProps2? = null,
    val collapsedContent: AdditionalTextProps? = null,
    val expandedContent: AdditionalTextProps? = null,
    val trailing: SgaSpecialTextProps? = null,
    val leading: ValueProps? = null,
    val items: List<ListItemProps>? = null,
    val expandedSection: (@Composable (Boolean) -> Unit)? = null,
    elements: ElementSet? = null

) : Block(
    modelClass = ModelClass.StandardModelClass(ComponentType.EXPANDER),
    elements = elements
) {
    /**
     * The constructor flag only seeds this Compose state. Composables that read it recompose when
     * it changes, and nothing in this class calls onExpandedChange when it is written.
     */
    val expanded: MutableState<Boolean> = mutableStateOf(expanded)

}
