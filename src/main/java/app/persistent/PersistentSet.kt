package app.persistent

/**
 * A generic immutable set of elements. Implementers require they behave as if they are immutable.
 */
interface PersistentSet<out E> : Set<E>, PersistentCollection<E>
