package decorations

/** Decoration trait asking for the list's default decoration. */
class DefaultDecorationTrait : DecorationTrait()
