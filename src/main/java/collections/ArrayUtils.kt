package collections

@JvmField
val EMPTY_INTS = intArrayOf()

@JvmField
val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

/**
 * Searches the first [size] elements for [value].
 * Returns its index, or the inverted insertion point when it is absent.
 */
fun IntArray.binarySearch(size: Int, value: Int): Int {
    var lo = 0
    var hi = size - 1

    while (lo <= hi) {
        // Infix binds looser than +, so this is (lo + hi) ushr 1; the unsigned shift tolerates
        // overflowing sums.
        val mid = lo + hi ushr 1
        val midVal = this[mid]
        if (midVal < value) {
            lo = mid + 1
        } else if (midVal > value) {
            hi = mid - 1
        } else {
            return mid
        }
    }

    // Always negative when absent: insertion point 2 returns -3.
    return lo.inv()
}
