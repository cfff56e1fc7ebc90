package app.items

import android.view.View
import components.Block
import components.CheckboxItem
import view.model.SpecialTextModel

/**
 * A toggle item (for e.g. an on/off switch)
 * @param checked Whether the checkbox is checked (switch on) or not
 * @param label The optional main text for the item
 * @param detail The optional description text displayed beneath the main text
 * @param specialText The optional SpecialText object model to be used
 * @param enabled Whether the checkbox is enabled or not
 * @param onChecked Optional function to be called whenever the checked value changes,
 * which is passed as the first parameter to the function
 * @param contentDescription Content description that will only be talked in accessibility mode.
 * @param padding The vertical padding applied to the item
 * @param bindListener Function to allow custom behaviour to be added to the ItemsList leaf view
 */
open class ToggleItemModel(
    var checked: Boolean,
    val label: String? = null,
    var detail: String? = null,
    var specialText: SpecialTextModel? = null,
    var enabled: Boolean = true,
    val onChecked: ((Boolean) -> Unit)? = null,
    val contentDescription: String? = null,
    padding: Block.Padding = CheckboxItem.defaultPadding,
    bindListener: ((View, BaseItemModel) -> Unit)? = null
) : BaseItemModel(
    padding = padding,
    bindListener = bindListener
)
