/*
 * Adapts a click callback into a handler that always returns true.
 */
package app.ui.components

internal class ClickForwarder(private val onClick: () -> Unit) : () -> Boolean {
    override fun invoke(): Boolean {
        onClick.invoke()
        return true
    }
}
