/*
 * Defines a generic store that adds or removes any number of items per call.
 */
package app.funds

abstract class ItemStore<T> {
    abstract fun add(vararg item: T)
    abstract fun remove(vararg item: T)
}
