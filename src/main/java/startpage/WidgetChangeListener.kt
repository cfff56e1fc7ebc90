/*
 * Notified after any widget's items change so the list can be rebuilt.
 */
package startpage

interface WidgetChangeListener {
    fun refresh()
}
