package app.http2

/**
 * Settings describe the configuration of a peer, stored as values indexed by setting id
 * together with a bit set of the ids that have been set.
 */
class Settings2 {
    /**
     * Bit n is set once id n has been stored. For example, ids 1 and 7 give 0b10000010 = 130.
     */
    private var presentFlags: Int = 0
    private val values = IntArray(COUNT)

    /**
     * Copies only the ids set in other, so ids unset there keep their current values here.
     */
    fun merge(other: Settings2) {
        for (i in 0 until COUNT) {
            if (other.isSet(i)) set(i, other.get(i))
        }
    }

    operator fun set(id: Int, value: Int): Settings2 {
        // Ids outside 0 until COUNT (0..9) are dropped without setting any flag.
        if (id < 0 || id >= values.size) return this // Discard unknown settings.

        presentFlags = presentFlags or (1 shl id)
        values[id] = value
        return this
    }

    /**
     * There is no presence check, so an unset id reads as 0. Ids outside 0..9 throw.
     */
    operator fun get(id: Int): Int {
        return values[id]
    }

    /**
     * The size of the header compression table used when decoding header blocks.
     */
    val headerTableSize: Int
        get() = if (presentFlags and 2 != 0) values[Settings2.HEADER_TABLE_SIZE] else -1

    /**
     * Each getter tests bit 1 shl id: 2 is id 1, 16 is id 4, 32 is id 5 and 128 is id 7. An unset
     * window size defaults to 0xffff = 65535.
     */
    val initialWindowSize: Int
        get() = if (presentFlags and 128 != 0) values[Settings2.INITIAL_WINDOW_SIZE] else 0xffff

    /**
     * Returns the maximum number of concurrent streams. If no limit has been specified,
     * [Integer.MAX_VALUE] will be returned.
     */
    val maxConcurrentStreams: Int
        get() = if (presentFlags and 16 != 0) values[Settings2.MAX_CONCURRENT_STREAMS] else Integer.MAX_VALUE

    /** Returns the advertised [MAX_FRAME_SIZE], or [defaultValue] if unset.  */
    fun getMaxFrameSize(defaultValue: Int): Int {
        return if (presentFlags and 32 != 0) values[Settings2.MAX_FRAME_SIZE] else defaultValue
    }

    fun isSet(id: Int): Boolean {
        return presentFlags and (1 shl id) != 0
    }

    fun size(): Int {
        // Counts ids that are set, not nonzero values, so a setting stored as 0 still counts.
        return Integer.bitCount(presentFlags)
    }

    companion object {
        /** Id of the header table size setting. */
        const val HEADER_TABLE_SIZE = 1

        /** Id of the maximum concurrent streams setting. */
        const val MAX_CONCURRENT_STREAMS = 4

        /** Id of the maximum frame size setting. */
        const val MAX_FRAME_SIZE = 5

        /** Id of the initial window size setting. */
        const val INITIAL_WINDOW_SIZE = 7

        protected const val COUNT = 10
    }
}
