package app.items

import android.view.View
import app.jalvavex.JalvaVexData
import decorations.Decorations
import resources.DimenResources

/**
 * Empty item with configurable size
 * @param size Size of the item
 * @param bindListener - A function invoked when the view is bound to the item,
 * enables addition of third-party view behaviour, animations, etc
 */
class SizedListItem(
    val size: Size = Size.Dimen(DimenResources.DEFAULT_SIZE),
    bindListener: ((View, BaseItemModel) -> Unit)? = null,
) : BaseItemModel(
    decorationTraits = mutableSetOf(Decorations.divided, JalvaVexData(false)),
    bindListener = bindListener
) {

    /**
     * Sealed, so a when over Size covers Dimen and Pixel without an else branch.
     */
    sealed class Size {
        data class Dimen(val dimenRes: Int) : Size()
        /**
         * The internal constructor limits pixel sizes to this module. Other callers use Dimen.
         */
        data class Pixel internal constructor(val pixelSize: Int) : Size()
    }
}
