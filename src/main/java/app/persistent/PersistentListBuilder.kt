/*
 * Declares the update operations of a persistent list, each returning a PersistentListBuilder so
 * that edits chain as values. builder exposes a mutable list, and its build produces a persistent
 * list again.
 */
package app.persistent

/**
 * A generic immutable list of elements that can be modified using a mutable [Builder].
 */
interface PersistentListBuilder<out E> : PersistentList<E>, PersistentCollection<E> {

    fun add(element: @UnsafeVariance E): PersistentListBuilder<E>

    fun add(index: Int, element: @UnsafeVariance E): PersistentListBuilder<E>

    fun addAll(elements: Collection<@UnsafeVariance E>): PersistentListBuilder<E>

    fun removeAt(index: Int): PersistentListBuilder<E>

    fun remove(element: @UnsafeVariance E): PersistentListBuilder<E>

    fun removeAll(elements: Collection<@UnsafeVariance E>): PersistentListBuilder<E>

    fun removeWhere(predicate: (E) -> Boolean): PersistentListBuilder<E>

    fun set(index: Int, element: @UnsafeVariance E): PersistentListBuilder<E>

    fun builder(): Builder<E>

    interface Builder<E> : MutableList<E>, MutableCollection<E> {
        fun build(): PersistentListBuilder<E>
    }
}
