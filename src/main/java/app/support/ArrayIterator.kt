/*
 * Provides a forward-only Iterator over an array through the public of factory function.
 */
@file:JvmName("ArrayIterators")

package app.support

import java.util.NoSuchElementException

private class ArrayIterator<T>(private val array: Array<out T>) : Iterator<T> {
    private var index = 0

    override fun hasNext() = index < array.size

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undo the early increment so a failed next leaves index at the array size.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}

fun <T> of(array: Array<out T>): Iterator<T> = ArrayIterator(array)
