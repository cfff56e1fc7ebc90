/*
 * In-place removal of an inclusive index range, plus checked access to a list's second and third
 * elements.
 */
package app.viewutil

fun <T> MutableList<T>.removeRange(range: IntRange) {
    listIterator(range.start).let { iterator ->
        for (i in 0 until range.last - range.start + 1) {
            iterator.next()
            iterator.remove()
        }
    }
}

val <T> List<T>.second: T get() {
    if (isEmpty() || size < 2) throw NoSuchElementException("List is empty or doesn't contain more than 1 element.")
    return get(1)
}
val <T> List<T>.third: T get() {
    if (isEmpty() || size < 3) throw NoSuchElementException("List is empty or doesn't contain more than 2 elements.")
    return get(2)
}
