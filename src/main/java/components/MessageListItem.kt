/*
 * Holds a message list item's title, additional text, icon, optional badge, detail and subtext,
 * and a click callback, passed to Block under the MESSAGE_LIST_ITEM model class.
 */
package components

import se.selvelor.android.styleguide.lib.compose.utils.TextContent
import app.actions.ComponentProps
import app.actions.BadgeProps
import props.ActionProps
import app.ui.element.ElementSet
import compose.model.ComponentType
import compose.model.ModelClass

class MessageListItem internal constructor(
    /**
     * Title of the Message list item.
     */
    val title: TextContent,

    /**
     * Text extending the list item’s Title.
     */
    val additionalText: TextContent,

    val icon: ComponentProps,

    val badge: BadgeProps? = null,
    detail: ActionProps? = null,
    val subtext: String? = null,
    padding: Padding,
    elements: ElementSet?,
    val onItemClicked: () -> Unit
) : Block(
    ModelClass.StandardModelClass(ComponentType.MESSAGE_LIST_ITEM),
    elements,
    padding
) {

    /**
     * Unlike Banner, the constructor does not default padding to this value, so callers must
     * supply padding themselves.
     */
    companion object {
        internal val defaultPadding = Padding.VerticalPadding()
    }

    val detail: ActionProps? = detail

}
