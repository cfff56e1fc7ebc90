/*
 * Holds a notification menu entry's key, optional icon, counter and label, and a click callback,
 * passed to Block under the MENU_ITEM model class.
 */
package components

import app.actions.ComponentProps
import app.ui.element.ElementSet
import compose.model.ComponentType
import compose.model.ModelClass
import se.selvelor.android.styleguide.lib.compose.models.data.SGANotificationCounterProps

class NotificationItem internal constructor(
    val key: String,
    val icon: ComponentProps?,
    val counter: SGANotificationCounterProps?,
    val label: String?,
    padding: Padding,
    elements: ElementSet? = null,
    val onItemClicked: () -> Unit,
) : Block(
    ModelClass.StandardModelClass(ComponentType.MENU_ITEM),
    elements,
    padding
) {

    /**
     * This is not a constructor default, so padding must be passed explicitly.
     */
    companion object {
        internal val defaultPadding = Padding.VerticalPadding()
    }
}
