package spacing

import decorations.DecorationItem
import decorations.DecorationTrait
import decorations.DecorationType

/** The decoration that draws an item as a plain space in its list. */
fun spacerDecoration(): DecorationTrait = DecorationItem(DecorationType.SPACER)
