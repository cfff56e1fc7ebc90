/*
 * Runs the item's secondary click, if any, and always reports the action handled.
 */
package app.ui.components

import components.CheckboxListItem

internal class SecondaryActionForwarder(private val item: CheckboxListItem) : () -> Boolean {
    override fun invoke(): Boolean {
        item.onSecondaryClick?.invoke()
        return true
    }
}
