package traits

/** Item trait naming an item, so that it can be found again in a list (see ItemFinder). */
data class DataKey(val key: String) : ItemTrait()
