/*
 * Keeps a map in two parallel arrays: a sorted array of key hash codes, and an object array
 * holding the key of entry i at slot 2i and its value at slot 2i+1. A lookup binary-searches the
 * hash array and then scans the neighbours that share the same hash. A miss returns the inverted
 * insertion point, which set uses to shift the tail right and insert there, so both arrays stay in
 * hash order. A null key is stored under hash 0, and full storage grows to 4, then 8, then by half
 * again.
 */
package collections

import java.util.ConcurrentModificationException

/**
 * A capacity of 0 shares the empty arrays, so the first set call allocates storage.
 */
class FixedArrayMap<in K, out V>(capacity: Int = 0) {

    /** The hash array. Entries are hash codes. */
    private var hashes = if (capacity == 0) EMPTY_INTS else IntArray(capacity)
    /** The array. Entries are key/value pairs. */
    private var array = if (capacity == 0) EMPTY_OBJECTS else arrayOfNulls<Any?>(capacity shl 1)
    /** The current size of the map. */
    private var size = 0

    /**
     * Returns null both for an absent key and for a key stored with a null value; containsKey2
     * tells the two apart.
     */
    operator fun get(key: @UnsafeVariance K): V? {
        val index = indexOf(key)
        @Suppress("UNCHECKED_CAST")
        return if (index >= 0) array[(index shl 1) + 1] as V? else null
    }

    fun containsKey2(key: @UnsafeVariance K) = indexOf(key) >= 0

    /**
     * Returns the entry index, or a negative number that inverts to the insertion point; a null
     * key is routed separately because hashCode cannot be called on it.
     */
    fun indexOf(key: Any?): Int {
        if (key == null) return indexOfNull()
        return indexOf(key, key.hashCode())
    }

    /**
     * Requires hashes[0 until size] sorted ascending. Example: with hashes [3,5,5,9] and an absent
     * key of hash 5, the search hits 1, the forward scan stops at 3 where the hash is 9, and the
     * method returns inv(3) = -4.
     */
    private fun indexOf(key: Any, hash: Int): Int {
        val count = size
        // inv(0) is -1, so an empty map reports insertion point 0.
        if (count == 0) return -1

        val mid = hashes.binarySearch(count, hash)

        // no entry with this hash
        if (mid < 0)
            // binarySearch already encodes the insertion point as an inverted index.
            return mid

        if (key == array[mid shl 1])
            return mid

        // search linearly for the correct index (in case we have a hash collision).
        var end = mid + 1
        while (true) {
            if (end == count || hashes[end] != hash) break
            if (key == array[end shl 1]) return end
            end++
        }

        var front = mid - 1
        while (true) {
            if (front < 0 || hashes[front] != hash) break
            if (key == array[front shl 1]) return front
            front--
        }

        // no match
        return end.inv()
    }

    /**
     * Same search as for a non-null key, but it matches the key slot against null, because
     * non-null keys whose hashCode is 0 share the same run.
     */
    private fun indexOfNull(): Int {
        val count = size;
        if (count == 0)
            return -1

        val mid = hashes.binarySearch(count, 0)

        // no entry with the null key's hash
        if (mid < 0)
            return mid

        if (array[mid shl 1] == null)
            return mid

        // search linearly for the correct index (in case we have a hash collision).
        var end = mid + 1
        while (true) {
            if (end == count || hashes[end] != 0) break
            if (array[end shl 1] == null) return end
            end++
        }

        var front = mid - 1
        while (true) {
            if (front < 0 || hashes[front] != 0) break
            if (array[front shl 1] == null) return front
            front--
        }

        // no match
        return end.inv();
    }

    /**
     * Works against another FixedArrayMap or any Map. Lookups with keys of an incompatible type
     * may throw NullPointerException or ClassCastException, and those cases count as unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        try {
            if (other is FixedArrayMap<*, *>) {
                @Suppress("UNCHECKED_CAST")
                val other = other as FixedArrayMap<K, V?>;

                if (size != other.size)
                    return false;

                for (i in 0 until size) {
                    val key = keyAt(i)
                    val index = valueAt(i)
                    val value = other[key]
                    // A null from other[key] may mean the key is absent, so a stored null only
                    // matches if the other map contains the key.
                    if (index == null) {
                        if (value != null || !other.containsKey2(key))
                            return false
                    } else if (index != value) {
                        return false
                    }
                }

                return true
            } else if (other is Map<*, *>) {
                if (size != other.size)
                    return false;

                for (i in 0 until size) {
                    val key = keyAt(i)
                    val index = valueAt(i)
                    val value = other[key]
                    if (index == null) {
                        if (value != null || !other.containsKey(key))
                            return false
                    } else if (index != value) {
                        return false
                    }
                }

                return true
            }
        } catch (ignored: NullPointerException) {
        } catch (ignored: ClassCastException) {
        }

        return false
    }

    /**
     * Returns the previous value when the key exists, and null after inserting a new entry.
     */
    @Suppress("NAME_SHADOWING")
    operator fun set(key: K, value: @UnsafeVariance V): V? {
        val oSize = size

        val hash: Int
        val index: Int
        if (key == null) {
            hash = 0
            index = indexOfNull()
        } else {
            hash = key.hashCode()
            index = indexOf(key, hash)
        }
        // An existing key only gets its value slot overwritten, so hash order is unchanged.
        if (index >= 0) {
            val index = (index shl 1) + 1
            @Suppress("UNCHECKED_CAST")
            val old = array[index] as V?
            array[index] = value
            return old
        }

        val insertIndex = index.inv()

        // Growth example: size 0 to 4, 4 to 8, 8 to 12, 12 to 18.
        if (oSize >= hashes.size) {
            val n = if (oSize >= 8) oSize + (oSize shr 1) else if (oSize >= 4) 8 else 4

            hashes = hashes.copyOf(n)
            array = array.copyOf(n shl 1)

            // The size can only differ here if the map was modified during the copy.
            if (oSize != size)
                throw ConcurrentModificationException()
        }

        // Moves the entries from insertIndex on one place right, one int per entry in hashes and
        // two slots per entry in array.
        if (insertIndex < oSize) {
            hashes.copyInto(hashes, insertIndex + 1, insertIndex, oSize)
            array.copyInto(array, (insertIndex + 1) shl 1, insertIndex shl 1, size shl 1)
        }

        if (oSize != size || insertIndex >= hashes.size)
            throw ConcurrentModificationException()

        hashes[insertIndex] = hash
        array[insertIndex shl 1] = key
        array[(insertIndex shl 1) + 1] = value
        // size is raised last, after both arrays hold the new entry.
        size++

        return null
    }

    /**
     * Sums value hash xor key hash per entry, so the result does not depend on entry order; a null
     * value contributes 0.
     */
    override fun hashCode(): Int {
        var result = 0
        var v = 1;
        for (i in 0 until size) {
            result += array[v].hashCode() xor hashes[i]
            v += 2
        }
        return result;
    }

    /**
     * Prints {key=value, ...} in hash order and writes "(this Map)" for self-references to avoid
     * endless recursion.
     */
    override fun toString(): String {
        if (isEmpty())
            return "{}"

        val sb = StringBuilder(size * 28)
        sb.append('{')

        for (i in 0 until size) {
            if (i > 0)
                sb.append(", ")

            val key = keyAt(i)
            if (key !== this)
                sb.append(key)
            else
                sb.append("(this Map)")

            sb.append('=')

            val value = valueAt(i)
            if (value !== this)
                sb.append(value)
            else
                sb.append("(this Map)")
        }

        sb.append('}');
        return sb.toString()
    }

    fun isEmpty() = size <= 0

    /**
     * index must be below size; the array itself only checks against capacity.
     */
    @Suppress("UNCHECKED_CAST")
    fun keyAt(index: Int): @UnsafeVariance K = array[index shl 1] as K

    @Suppress("UNCHECKED_CAST")
    fun valueAt(index: Int) = array[(index shl 1) + 1] as V?
}
