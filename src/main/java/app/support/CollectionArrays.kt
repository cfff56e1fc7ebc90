/*
 * Copies a collection into an array without trusting its size to match what its iterator yields.
 * Both functions presize from size and fill from one iterator. They trim when the iterator ends
 * early and grow by about half when it keeps going. toArrayInto reuses the caller's array when it
 * fits.
 */
@file:JvmName("CollectionArrays")

package app.support

import java.util.Objects

/**
 * This zero-length array is shared, so every empty result is the same instance.
 */
private val EMPTY_ARRAY: Array<Any?> = Array(0) { _ -> null }

fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        return EMPTY_ARRAY
    }

    val it = collection.iterator()
    if (!it.hasNext()) {
        return EMPTY_ARRAY
    }
    var result = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        i++
        result[i - 1] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) {
                return result
            }
            // the collection grew while iterating: enlarge by about half, capped near the maximum array size
            var cap = ((i * 3) + 1) ushr 1
            // Example: i = 10 gives cap (31 ushr 1) = 15. Once i * 3 overflows, cap comes out no
            // larger than i and falls back to Int.MAX_VALUE - 2.
            if (cap <= i) {
                if (i >= Int.MAX_VALUE - 2) {
                    throw OutOfMemoryError()
                }
                cap = Int.MAX_VALUE - 2
            }
            result = result.copyOf(cap)
        } else if (!it.hasNext()) {
            // The iterator ended before size elements, so trim to the count actually read.
            result = result.copyOf(i)
            return result
        }
    }
}

fun toArrayInto(collection: Collection<*>, os: Array<Any?>): Array<Any?> {
    Objects.requireNonNull(os)

    val size = collection.size
    if (size == 0) {
        // For an empty collection, os comes back with slot 0 set to null, the same marker written
        // after the last element below.
        if (os.isNotEmpty()) {
            os[0] = null
        }
        return os
    } else {
        val it = collection.iterator()
        if (!it.hasNext()) {
            if (os.isNotEmpty()) {
                os[0] = null
            }
            return os
        } else {
            var r = if (size <= os.size) {
                os
            } else {
                // The new array has the runtime component type of os and is sized from the
                // collection.
                java.lang.reflect.Array.newInstance(os.javaClass.componentType, size) as Array<Any?>
            }
            var i = 0
            while (true) {
                i++
                r[i - 1] = it.next()
                if (i >= r.size) {
                    if (!it.hasNext()) {
                        return r
                    }
                    // the collection grew while iterating: enlarge by about half, capped near the maximum array size
                    var cap = ((i * 3) + 1) ushr 1
                    if (cap <= i) {
                        if (i >= Int.MAX_VALUE - 2) {
                            throw OutOfMemoryError()
                        }
                        cap = Int.MAX_VALUE - 2
                    }
                    r = r.copyOf(cap)
                } else if (!it.hasNext()) {
                    if (r === os) {
                        // A null right after the last element marks where the copied elements end
                        // in the caller's larger array.
                        os[i] = null
                        return os
                    } else {
                        val copy = r.copyOf(i)
                        return copy
                    }
                }
            }
        }
    }
}
