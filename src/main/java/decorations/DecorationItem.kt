package decorations

/** Decoration trait giving the kind of decoration an item gets. */
data class DecorationItem(val type: DecorationType) : DecorationTrait()
