/*
 * Issues ids from a shared counter that starts at zero and is read and incremented under a lock.
 */
package app.rest2

class JobId(private val value: Int) {
    companion object {
        private var counter = 0

        @Synchronized
        fun create(): JobId = JobId(counter++)
    }
}
