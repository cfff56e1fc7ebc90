/*
 * Builds list operations for an abstract list on top of indexOf, listIterator(index) and members
 * inherited from e_2. Membership tests reduce to indexOf, iteration always starts at index 0, and
 * remove hands the found index to b0.
 */
package app.collections.readonly

import app.persistent.c_2
import app.persistent.e_2

abstract class PersistentList<out E> : AbstractList<E>(), e_2<@UnsafeVariance E> {

    override fun addAll(elements: Collection<@UnsafeVariance E>): e_2<@UnsafeVariance E> {
        return this.j().apply { addAll(elements) }.c()
    }

    override fun containsAll(elements: Collection<@UnsafeVariance E>): Boolean {
        // An empty collection gives true, as all does on no elements.
        return elements.all { contains(it) }
    }

    override fun remove(element: @UnsafeVariance E): e_2<@UnsafeVariance E> {
        val index = indexOf(element)
        // An absent element returns this list unchanged rather than calling b0.
        return if (index != -1) {
            b0(index)
        } else {
            this
        }
    }

    override fun subList(fromIndex: Int, toIndex: Int): c_2<@UnsafeVariance E> {
        return super<e_2>.subList(fromIndex, toIndex)
    }

    override fun contains(element: @UnsafeVariance E): Boolean {
        return indexOf(element) != -1
    }

    override fun iterator(): Iterator<@UnsafeVariance E> = listIterator()

    override fun listIterator(): ListIterator<@UnsafeVariance E> = listIterator(index = 0)

    override fun removeAll(elements: Collection<@UnsafeVariance E>): e_2<@UnsafeVariance E> {
        return s1 { elements.contains(it) }
    }
}
