/*
 * Holds analytics log entries in a process-wide FIFO queue, created on first use. addLogEntry
 * writes to it, removeLogEntry takes the oldest entry, and getItems reads a snapshot.
 */
package se.selvelor.android.analytics

import java.util.ArrayList
import java.util.concurrent.LinkedBlockingQueue

object SHBAnalyticsLog {
        private val TAG = SHBAnalyticsLog::class.java.name
    private const val CHUNK_SIZE: Int = 500
    /**
     * The trim threshold of 500 is half the queue capacity of 1000.
     */
    private const val MAX_SIZE: Int = CHUNK_SIZE
    private val store: LinkedBlockingQueue<SHBAnalyticsLogEntry> by lazy { LinkedBlockingQueue<SHBAnalyticsLogEntry>(MAX_SIZE * 2) }

    @JvmStatic
    fun addLogEntry(entry: SHBAnalyticsLogEntry) { try {
        // Once 500 entries are held, up to 500 of the oldest are drained into a list that is then
        // dropped. For example, the 501st add empties the queue and leaves only itself.
        if (store.size >= MAX_SIZE || (store.remainingCapacity() <= 0)) {
            SHBAnalyticsTracker.log(TAG, "making space, size: %d of %d".format(store.size, MAX_SIZE))
            store.drainTo(ArrayList(MAX_SIZE), MAX_SIZE)
        }
        SHBAnalyticsTracker.log(TAG, "pushing, size: %d of %d".format(store.size, MAX_SIZE))
        if (store.remainingCapacity() > 0) {
            store.put(entry)
        }
    }
    catch(e: Exception) { e.printStackTrace() } }

    @JvmStatic
    fun removeLogEntry(): SHBAnalyticsLogEntry? {
        SHBAnalyticsTracker.log(TAG, "pop, size: %d of %d".format(store.size, MAX_SIZE))
        // Returns the oldest entry, or null when the queue is empty.
        return store.poll()
    }

    @JvmStatic
    fun clear() = store.clear()

    /**
     * Copies the current contents, oldest first. Later queue changes do not alter the returned
     * list.
     */
    @JvmStatic
    fun getItems(): List<SHBAnalyticsLogEntry> = store.toMutableList().toList()
}
