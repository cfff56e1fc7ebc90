package datakey

import app.items.BaseItemModel
import traits.ItemFinder
import traits.ItemTrait

/** An item trait carrying a named value (e.g. the setting id a switch row stands for). */
data class DataKeyValue(val name: String, val value: String) : ItemTrait()

/** The value of the item's DataKeyValue trait with this name, or null. */
fun BaseItemModel.dataKeyValue(name: String): String? =
    itemTraits.filterIsInstance<DataKeyValue>().firstOrNull { it.name == name }?.value

/** The items carrying the DataKey keyValue. */
fun List<*>?.filterItems(keyValue: String): List<BaseItemModel> = ItemFinder.findByKey(this, keyValue)

/** The items carrying a DataKeyValue named name. */
fun List<BaseItemModel>.filterItemsByDataKeyName(name: String): List<BaseItemModel> = filter { it.dataKeyValue(name) != null }
