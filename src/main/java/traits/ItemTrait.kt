package traits

/** A trait attached to an item model that tells the views something about the item. */
abstract class ItemTrait
