/*
 * Builds a badge from a year, month and day in a given locale. The text comes from
 * DateUtils.formatDate and the content description from DateUtils.formatLongDate, both fixed when
 * the badge is constructed.
 */
package app.actions

import app.utils.DateUtils
import java.util.Calendar
import java.util.Locale

class DateBadgeProps(
    val year: Int,
    val month: Int,
    val day: Int,
    private val locale: Locale
) : BadgeProps2(
    text = DateUtils.formatDate(
        year,
        month,
        day,
        locale
    ),
    contentDescription = DateUtils.formatLongDate(year, month, day, locale)
) {
    /**
     * Calendar.MONTH counts from zero, so one is added: a January calendar gives 0, which is
     * passed on as month 1.
     */
    constructor(cal: Calendar, locale: Locale) : this(
        year = cal.get(Calendar.YEAR),
        month = cal.get(Calendar.MONTH) + 1,
        day = cal.get(Calendar.DAY_OF_MONTH),
        locale = locale
    )
}
