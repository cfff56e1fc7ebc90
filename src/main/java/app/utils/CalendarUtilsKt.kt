/*
 * Compares calendars by their year, month and day fields only, so the time of day never affects
 * the result. copyWithLocale rebuilds the date through DateUtils.createCalendar, and the roll
 * functions move a calendar by one month in place.
 */
package app.utils

import java.util.Calendar
import java.util.Locale

/**
 * Checks year, then month, then day. For example, March 5 against March 4 of the same year is
 * true, and the same day at any two times is false.
 */
fun Calendar.isAfter(otherCal: Calendar): Boolean {
  return this.get(Calendar.YEAR) > otherCal.get(Calendar.YEAR) || this.get(Calendar.YEAR) == otherCal.get(
    Calendar.YEAR
  ) && this.get(Calendar.MONTH) > otherCal.get(Calendar.MONTH) || this.get(Calendar.YEAR) == otherCal.get(
    Calendar.YEAR
  ) && this.get(Calendar.MONTH) == otherCal.get(Calendar.MONTH) && this.get(Calendar.DAY_OF_MONTH) > otherCal.get(
    Calendar.DAY_OF_MONTH
  )
}

fun Calendar.isBefore(otherCal: Calendar): Boolean {
  return this.get(Calendar.YEAR) < otherCal.get(Calendar.YEAR) || this.get(Calendar.YEAR) == otherCal.get(
    Calendar.YEAR
  ) && this.get(Calendar.MONTH) < otherCal.get(Calendar.MONTH) || this.get(Calendar.YEAR) == otherCal.get(
    Calendar.YEAR
  ) && this.get(Calendar.MONTH) == otherCal.get(Calendar.MONTH) && this.get(Calendar.DAY_OF_MONTH) < otherCal.get(
    Calendar.DAY_OF_MONTH
  )
}

fun Calendar.isSameDay(otherCal: Calendar): Boolean {
  return this.get(Calendar.YEAR) == otherCal.get(Calendar.YEAR) && this.get(Calendar.MONTH) == otherCal.get(
    Calendar.MONTH
  ) && this.get(Calendar.DAY_OF_MONTH) == otherCal.get(Calendar.DAY_OF_MONTH)
}

fun Calendar.isSameMonth(otherCal: Calendar): Boolean {
  return this.get(Calendar.YEAR) == otherCal.get(Calendar.YEAR) && this.get(Calendar.MONTH) == otherCal.get(
    Calendar.MONTH
  )
}

fun Calendar.copyWithLocale(locale: Locale): Calendar {
  val year = this.get(Calendar.YEAR)
  // Adds one because createCalendar takes a 1-based month and subtracts one. The time of day is
  // not copied.
  val month = this.get(Calendar.MONTH) + 1
  val day = this.get(Calendar.DAY_OF_MONTH)
  return DateUtils.createCalendar(
    year, month, day, locale
  )
}

fun Calendar.rollToPreviousMonth() {
    // roll alone never carries into the year, so from January (0) the month wraps to December and
    // the year is rolled back separately.
    if (this.get(Calendar.MONTH) > 0) {
        this.roll(Calendar.MONTH, -1)
    } else {
        this.roll(Calendar.MONTH, -1)
        this.roll(Calendar.YEAR, -1)
    }
}

fun Calendar.rollToNextMonth() {
    // From December (11) the month wraps to January, so the year is rolled forward by hand.
    if (this.get(Calendar.MONTH) < Calendar.DECEMBER) {
        this.roll(Calendar.MONTH, 1)
    } else {
        this.roll(Calendar.MONTH, 1)
        this.roll(Calendar.YEAR, 1)
    }
}
