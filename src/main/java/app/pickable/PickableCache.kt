package app.pickable

/**
 * Cache for groups of pickables.
 */
object PickableCache {
    /**
     * A single process-wide list shared by all callers; entries stay until removed.
     */
    val groups: ArrayList<PickableItemGroup> = ArrayList()
}
