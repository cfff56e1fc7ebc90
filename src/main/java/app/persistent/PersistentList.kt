package app.persistent

import he.AbstractPersistentList
import n0.checkIndex
import n0.checkRange

/**
 * A generic immutable list of elements. Implementors require they behave as if they are immutable.
 */
interface PersistentList<out E> : List<E>, PersistentCollection<E> {

    /**
     * Returns a read-only list of elements from this list between the specified [fromIndex] (inclusive)
     * and [toIndex] (exclusive). The returned list is backed by this list, so non-structural changes
     * in the returned list are reflected in this list, and vice-versa.
     *
     * Structural changes in the base list make the behavior of the view undefined.
     */
    override fun subList(fromIndex: Int, toIndex: Int): PersistentList<E> = SubList(this, fromIndex, toIndex)

    private class SubList<out E>(
        private val source: PersistentList<E>,
        private val fromIndex: Int,
        private val toIndex: Int
    ) : AbstractPersistentList<E>(), PersistentList<E> {

        private var length: Int

        // The range is checked against source.size before length is fixed.
        init {
            checkRange(fromIndex, toIndex, source.size)
            length = toIndex - fromIndex
        }

        override val size: Int
            get() = length

        override fun get(index: Int): E {
            checkIndex(index, size)
            // Indexes are relative to the view: in subList(2, 6), get(0) reads source[2].
            return source[fromIndex + index]
        }

        override fun subList(fromIndex: Int, toIndex: Int): PersistentList<E> {
            checkRange(fromIndex, toIndex, size)
            // Nested views point at the original source with combined offsets. For example,
            // subList(2, 8).subList(1, 3) becomes SubList(source, 3, 5).
            return SubList(source, fromIndex + this.fromIndex, this.fromIndex + toIndex)
        }
    }
}
