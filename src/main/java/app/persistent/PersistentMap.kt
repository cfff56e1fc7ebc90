package app.persistent

/**
 * A generic immutable map of elements. Implementors require they behave as if they are immutable.
 */
interface PersistentMap<K,V> : Map<K, V> {

    fun builder() : MapBuilder<K, V>

    /**
     * Mutable form for batch edits; build() turns it back into a persistent map.
     */
    interface MapBuilder<K,V> : MutableMap<K, V> {
        fun build() : PersistentMap<K,V>
    }
}
