/*
 * Decoration trait that tells BackgroundDecoration which background an item's view gets.
 */
package app.ui.background

import decorations.DecorationTrait

class BackgroundItem(
    val type: BackgroundType
) : DecorationTrait()
