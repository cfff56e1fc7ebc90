package app.ui.background

import traits.ItemTrait

/**
 * Decoration trait that tells BackgroundDecoration which background to paint.
 */
class BackgroundItem(
    val type: BackgroundType
) : ItemTrait()
