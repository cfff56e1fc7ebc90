/*
 * Holds the icon, image type, text, dismiss-button style and small-button size for one control
 * row. Every field starts null and is set after construction.
 */
package app.items

import app.actions.DismissButtonProps
import app.actions.IconProps
import app.actions.SgaSmallButtonProps
import components.EmptyState

class ControlItem() : BaseItemModel() {
    var icon: IconProps? = null
    var visual: EmptyState.ImageType? = null
    var text: String? = null
    var style: DismissButtonProps? = null
    var size: SgaSmallButtonProps? = null

}
