package app.collections.readonly

/**
 * The ArrayBufferIterator class implements a read-only iterator over a buffer (array of values).
 *
 * @param buffer the array of read-only (immutable) objects, which denote actual content of the collection
 * @param cursor initial position of the iterator
 * @param endIndex index at which iteration stops
 */
class ArrayBufferIterator<T>(
    private val buffer: Array<T>,
    cursor: Int,
    endIndex: Int,
) : ReadOnlyListIterator<T>(cursor, endIndex) {

    /**
     * Returns next element in the collection and advances the cursor.
     */
    override fun next(): T {
        ensureHasNext()
        // Post-increment: with cursor 2 this returns buffer[2] and leaves cursor at 3.
        return buffer[cursor++]
    }

    /**
     * Returns previous element in the collection and moves the cursor back.
     */
    override fun previous(): T {
        ensureHasPrevious()
        // Pre-decrement: from cursor 3 this returns buffer[2] again, the element next just
        // returned.
        return buffer[--cursor]
    }
}
