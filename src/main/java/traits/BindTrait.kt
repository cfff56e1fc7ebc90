package traits

import decorations.DecorationTrait

/** Decoration trait marking an item that is bound into the card around it, so it does not start or end a card run on its own. */
class BindTrait : DecorationTrait()
