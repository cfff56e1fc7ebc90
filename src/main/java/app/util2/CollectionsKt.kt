package app.util2

import jh.ButtonType
import sg.Scope

/**
 * Returns the union of this collection and [collection], reusing this collection when it is already a [LinkedHashSet].
 */
fun <T> Collection<T>?.concat(collection: Collection<T>): Collection<T>? {
    if (collection.isEmpty()) {
        return this
    }
    if (this == null) {
        return collection
    }
    // A receiver that is already a LinkedHashSet is changed in place, so every holder of it sees
    // the added elements.
    if (this is LinkedHashSet) {
        addAll(collection)
        return this
    }
    val result = LinkedHashSet(this)
    result.addAll(collection)
    return result
}

fun filterActiveScopes(scopes: Iterable<Scope?>): ButtonType<Scope> {
    val result = ButtonType<Scope>()
    scopes.forEach {
        // Nulls are dropped, and Inactive is matched by identity.
        if (it != null && it !== Scope.Inactive) {
            result.add(it)
        }
    }
    return result
}
