package bookmarks

import app.items.BaseItemModel
import traits.ItemTrait

/**
 * Marks a list item under a key, so a screen can find the item again in its adapter's list.
 */
data class RequiresPropsType(val key: String) : ItemTrait()

/**
 * The items marked with [key], in list order.
 */
fun List<BaseItemModel>.findDataBookmarkItem(key: String): List<BaseItemModel> =
    filter { RequiresPropsType(key) in it.itemTraits }
