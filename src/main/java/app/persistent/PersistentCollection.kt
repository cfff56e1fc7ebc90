package app.persistent

/**
 * Common base interface for [PersistentList] and [PersistentSet].
 */
interface PersistentCollection<out E> : Collection<E>
