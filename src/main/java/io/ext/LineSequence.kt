/*
 * Reads a BufferedReader lazily, one line per step, as a Sequence.
 */
package io.ext

import java.io.BufferedReader

/**
 * The iterator holds at most one line read ahead; hasNext fills that buffer and next hands it out
 * and clears it.
 */
internal class LineSequence(private val reader: BufferedReader) : Sequence<String> {

    override fun iterator(): Iterator<String> = object : Iterator<String> {
        private var nextLine: String? = null
        // Set once readLine returns null, so the reader is never asked again after the end.
        private var endReached = false

        override fun next(): String {
            if (!hasNext()) {
                throw NoSuchElementException()
            }

            val line = nextLine
            nextLine = null

            // Safe because hasNext just returned true, which guarantees a buffered line.
            return line!!
        }

        override fun hasNext(): Boolean {
            if (nextLine == null && !endReached) {
                nextLine = reader.readLine()
                if (nextLine == null) {
                    endReached = true
                }
            }

            return nextLine != null
        }
    }
}
