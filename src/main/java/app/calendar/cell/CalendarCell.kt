/*
 * Models each cell of a calendar grid as a date cell, a day cell or an empty filler. The two dated
 * kinds hold display text, three flags, their Calendar and a description string. Each can be built
 * directly or from a day number and Calendar values, with the flags derived through isUnavailable
 * and isSameDay. Both build their description once at construction through the shared
 * buildDescription helper, so the wording stays fixed for the cell's lifetime.
 */
package app.calendar.cell

import components.Picker
import app.utils.isSameDay
import java.util.Calendar

sealed class CalendarCell {

    data class CellContentDescription(
        val todayDescription: String,
        val buttonDescription: String,
        val notSelectableDescription: String
    )

    class DateCell(
        val value: String,
        val selected: Boolean,
        val today: Boolean,
        val enabled: Boolean,
        val day: Calendar,
        contentDescription: CellContentDescription,
        dayDescription: String
    ) : CalendarCell() {
        /**
         * Computed once from the constructor arguments; contentDescription and dayDescription are
         * not kept as properties.
         */
        val description = buildDescription(
            selected,
            enabled,
            contentDescription,
            dayDescription
        )

        /**
         * The day number becomes the cell text through %s, so 7 yields "7"; a null selected
         * Calendar leaves the today flag false.
         */
        constructor(
            dateToCompare: Int,
            date: Calendar,
            type: Picker.PickerType.DateSettings,
            selected: Calendar?,
            today: Calendar,
            contentDescription: CellContentDescription,
            dayDescription: String
        ) : this(
            value = String.format("%s", dateToCompare),
            selected = type.isUnavailable(date),
            today = selected?.isSameDay(date) ?: false,
            enabled = today.isSameDay(date),
            day = date,
            contentDescription = contentDescription,
            dayDescription = dayDescription
        )
    }

    /**
     * A stateless singleton, so every empty cell is the same instance.
     */
    object EmptyCell : CalendarCell()

    class DayCell(
        val value: String,
        val day: Calendar,
        val selected: Boolean,
        val today: Boolean,
        val enabled: Boolean,
        contentDescription: CellContentDescription,
        dayDescription: String,
    ) : CalendarCell() {
        val description = buildDescription(
            selected,
            enabled,
            contentDescription,
            dayDescription
        )

        /**
         * Mirrors the DateCell constructor, differing only in the order of named arguments.
         */
        constructor(
            dateToCompare: Int,
            date: Calendar,
            type: Picker.PickerType.DateSettings,
            selected: Calendar?,
            today: Calendar,
            contentDescription: CellContentDescription,
            dayDescription: String
        ) : this(
            value = String.format("%s", dateToCompare),
            day = date,
            selected = type.isUnavailable(date),
            today = selected?.isSameDay(date) ?: false,
            enabled = today.isSameDay(date),
            contentDescription = contentDescription,
            dayDescription = dayDescription
        )
    }

    companion object {
        /**
         * Picks the wording from the two flags; branches are tested in order and the first match
         * wins.
         */
        private fun buildDescription(
            selected: Boolean,
            enabled: Boolean,
            contentDescription: CellContentDescription,
            dayDescription: String
        ) = when {

            // With todayDescription T, notSelectableDescription N and dayDescription D this gives
            // "T, N D".
            selected && enabled -> {
                String.format(
                    "%s, %s %s",
                    contentDescription.todayDescription,
                    contentDescription.notSelectableDescription,
                    dayDescription
                )
            }
            // Reached when selected but not enabled; with buttonDescription B it gives "B, D".
            selected -> {
                String.format(
                    "%s, %s",
                    contentDescription.buttonDescription,
                    dayDescription
                )
            }
            // Only reached with selected false; yields "T, D B", while the else branch with both
            // flags false yields "D, B".
            !selected && enabled -> {
                String.format(
                    "%s, %s %s",
                    contentDescription.todayDescription,
                    dayDescription,
                    contentDescription.buttonDescription,
                )
            }
            else ->
                String.format(
                    "%s, %s",
                    dayDescription,
                    contentDescription.buttonDescription
                )
        }
    }
}
