package traits

import decorations.DecorationTrait

/** Decoration trait marking an item drawn with a divider below it, as a section heading is. */
class DividerTrait : DecorationTrait()
