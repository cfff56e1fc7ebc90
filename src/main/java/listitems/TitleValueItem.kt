package listitems

import app.items.KeyValueItem

/**
 * A heading row: the title with its value beside it.
 */
class TitleValueItem(title: String, value: String) : KeyValueItem(key = KeyValueItem.Key(text = title, value = value))
