/*
 * Routes a Map entry set's contains and remove through abstract entry-level hooks. Both overrides
 * are final, so subclasses change behaviour only by implementing containsMapEntry and
 * removeMapEntry.
 */
package mapentryset

import kotlin.collections.AbstractMutableSet as BaseSet

/**
 * Base class for implementations of Map(s).entries.
 */
internal abstract class MapEntrySetBase<E: Map.Entry<out K, V>, K, V> :
    BaseSet<E>() {
    final override fun contains(element: E): Boolean
        = containsEntry(element)

    fun containsEntry(element: E): Boolean = containsMapEntry(element)

    abstract fun containsMapEntry(entry: Map.Entry<K, V>): Boolean

    abstract fun removeMapEntry(entry: Map.Entry<*, *>): Boolean

    final override fun remove(element: E): Boolean  = removeMapEntry(element)

}
