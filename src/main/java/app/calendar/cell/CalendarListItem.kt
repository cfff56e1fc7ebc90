/*
 * Wraps a checkbox item or an empty placeholder; only wrapped items can match by heading.
 */
package app.calendar.cell

import components.CheckboxListItem

sealed class CalendarListItem {
    fun matches(listItem: CheckboxListItem) = this is ItemEntry && this.item.hasSameHeading(listItem)

    class ItemEntry(val item: CheckboxListItem) : CalendarListItem()
    object EmptyEntry : CalendarListItem()
}
