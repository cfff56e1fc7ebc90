/*
 * Describes empty space sized either by a dimension resource or by a raw pixel count, defaulting
 * to DimenResources.DEFAULT. Its decorations pair the default trait with JalvaVexData(false).
 */
package app.items

import android.view.View
import decorations.Decorations
import app.jalvavex.JalvaVexData
import resources.DimenResources

class SpacerItem(
    val size: Size = Size.Dimen(DimenResources.DEFAULT),
    onBind: ((View, BaseItemModel) -> Unit)? = null,
) : BaseItemModel(
    decorationTraits = mutableSetOf(Decorations.defaultTrait(), JalvaVexData(false)),
    bindListener = onBind
) {
    sealed class Size {
        data class Dimen(val dimenRes: Int) : Size()
        data class Pixel(val pixelSize: Int) : Size()
    }
}
