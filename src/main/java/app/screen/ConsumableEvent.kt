package app.screen

/**
 * A live data event wrapper, subsequent calls to getContentIfNotHandled will return null.
 */

open class ConsumableEvent<out T>(private val content: T) {

    /**
     * Set on the first read, so the content is delivered once and every later call returns null.
     */
    private var handled = false

    /**
     * Returns the content and prevents its use again.
     */
    fun getContentIfNotHandled(): T? {
        return if (handled) {
           null
        } else {
            handled = true
            content
        }
    }
}
