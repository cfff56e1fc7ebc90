/*
 * Item model with optional config, content, action, extra and title values, all fixed at null.
 */
package app.items

import app.actions.AdditionalTextProps
import app.actions.BadgeProps2
import app.actions.ComponentProps
import app.actions.ExtraProps

open class ActionableItem : BaseItemModel() {

    val config: BadgeProps2? = null
    val content: ComponentProps? = null
    val action: AdditionalTextProps? = null
    /**
     * The callback receives the item itself, so a handler can read its other fields.
     */
    val onAction: ((item: ActionableItem) -> Unit)? = null
    val extra: ExtraProps? = null
    val title: String? = null

}
