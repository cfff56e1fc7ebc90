package view.model

import android.graphics.drawable.Drawable
import android.view.View
import decorations.Decorations
import app.jalvavex.JalvaVexData
import app.items.BaseItemModel
import traits.ItemTrait
import se.selvelor.android.styleguide.lib.view.atoms.ButtonVariant

/**
 * Every instance gets its own fresh decoration set with default traits and JalvaVexData(false),
 * and its own empty itemTraits unless one is passed.
 */
open class ButtonModel(
        val type: ButtonVariant = ButtonVariant.PRIMARY,
        val text: String? = null,
        val icon: Drawable? = null,
        enabled: Boolean = true,
        val contentDescription: String? = null,
        itemTraits: MutableSet<ItemTrait> = mutableSetOf(),
        val onClick: ((View, ButtonModel) -> Unit)? = null) : BaseItemModel(itemTraits, decorationTraits = mutableSetOf(
    Decorations.defaultTrait(),
    JalvaVexData(false))
){
    var enabled: Boolean = enabled

}
