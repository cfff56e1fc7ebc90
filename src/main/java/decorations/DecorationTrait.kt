package decorations

/** A trait attached to an item model that tells how the item is decorated in its list. */
abstract class DecorationTrait
