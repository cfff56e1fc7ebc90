package traits

import app.items.BaseItemModel

/** Finds the items of a list by the DataKey traits they carry. */
object ItemFinder {
    fun findByKey(items: List<*>?, key: String): List<BaseItemModel> =
        items.orEmpty().filterIsInstance<BaseItemModel>().filter { item ->
            item.itemTraits.any { it is DataKey && it.key == key }
        }
}

/** The items of this list carrying the DataKey [key]. */
fun List<*>?.filterByDataKey(key: String): List<BaseItemModel> = ItemFinder.findByKey(this, key)
