package traits

/** Item trait carrying the id of the value an item stands for (e.g. a picker entry). */
data class IdTrait(val value: Any) : ItemTrait()
