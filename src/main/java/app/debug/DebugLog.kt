package app.debug

import java.util.concurrent.ConcurrentLinkedQueue

class DebugLog(private val capacity: Int = 10) {

    private val queue = ConcurrentLinkedQueue<DebugEntry>()

    fun entries(): Array<DebugEntry> {
        // toTypedArray copies the queue, so reversing the array leaves the queue's order
        // untouched.
        val entries = queue.toTypedArray()
        // Returned in reverse insertion order
        entries.reverse()
        return entries
    }

    /** Keeps the latest [capacity] entries: the oldest goes when a new one comes in. */
    fun add(entry: DebugEntry) {
        queue.add(entry)
        while (queue.size > capacity) queue.poll()
    }

    companion object

}
