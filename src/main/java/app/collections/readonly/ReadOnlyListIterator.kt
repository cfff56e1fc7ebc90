package app.collections.readonly

import java.util.NoSuchElementException

/**
 * Base for read-only list iterators moving a cursor over the range up to [endIndex].
 */
abstract class ReadOnlyListIterator<E>(
    var cursor: Int,
    var endIndex: Int,
) : ListIterator<E> {

    /**
     * Subclasses call this before indexing, so a step past endIndex throws NoSuchElementException
     * rather than an array index error.
     */
    fun ensureHasNext() {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
    }

    fun ensureHasPrevious() {
        if (!hasPrevious()) {
            throw NoSuchElementException()
        }
    }

    /**
     * Returns true if the iteration has more elements when traversing the list in the forward direction.
     */
    override fun hasNext(): Boolean {
        return cursor < endIndex
    }

    /**
     * Returns true if the iterator has more elements when traversing the list in the reverse direction.
     */
    override fun hasPrevious(): Boolean {
        // The lower bound is always 0, whatever cursor the iterator started at.
        return cursor > 0
    }

    /**
     * Returns the index of the element that would be returned by consecutive call to [next].
     */
    override fun nextIndex(): Int {
        return cursor
    }

    /**
     * Returns the index of the element that would be returned by consecutive call to [previous].
     */
    override fun previousIndex(): Int {
        // At cursor 0 this gives -1, as ListIterator requires.
        return cursor - 1
    }
}
