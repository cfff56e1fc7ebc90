package layout

import decorations.DecorationTrait

/**
 * Decoration trait asking for the given margin around an item.
 */
class MarginTraits(val spacing: Spacing) : DecorationTrait()

enum class Spacing { DEFAULT_MARGIN }
