package lists

/** A read-only list of the given items, in their order. */
fun <T> itemListOf(vararg items: T): List<T> = items.toList()
