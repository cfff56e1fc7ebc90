/*
 * Builds, formats and parses calendar dates with ISO-8601 week rules, picking a date pattern from
 * the locale's country. Every calendar comes from createCalendar or createCurrentCalendar. Both
 * use Calendar.Builder on API 26 and later, and a configured GregorianCalendar below that.
 */
package app.utils

import android.os.Build
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

object DateUtils {
  /**
   * Swedish in Sweden, whose country code SE falls to the default yyyy-MM-dd pattern.
   */
  val locale: Locale = Locale.forLanguageTag("sv-SE")
  
  private fun getDateFormatForLocale(locale: Locale): SimpleDateFormat {
    // Matches on country only, so fi-FI and sv-FI both get d.M.yyyy, and day 5 of month 3 prints
    // as "5.3." followed by the year.
    val pattern = when (locale.country) {
      "FI" -> "d.M.yyyy"
      "NL" -> "dd-MM-yyyy"
      "GB" -> "dd MMM yyyy"
      else -> "yyyy-MM-dd"
    }
    return SimpleDateFormat(pattern, locale)
  }
  
  fun formatLongDate(year: Int, month: Int, day: Int, locale: Locale): String {
    val cal = createCalendar(year, month, day, locale)
    return SimpleDateFormat("d MMMM yyyy", locale).format(cal.time)
  }
  
  fun formatDate(year: Int, month: Int, day: Int, locale: Locale): String {
    val calendar = createCalendar(year, month, day, locale)
    return getDateFormatForLocale(locale).format(calendar.time)
  }
  
  /**
   * month is 1-based: passing 3 sets the zero-based MONTH field to 2, which is March.
   */
  fun createCalendar(
    year: Int, month: Int, day: Int, locale: Locale
  ): Calendar {
    return if (Build.VERSION.SDK_INT >= 26) {
      Calendar.Builder().setCalendarType("iso8601").setLocale(locale).setDate(year, month - 1, day)
        .build()
    } else {
      GregorianCalendar(locale).apply {
        // Date(Long.MIN_VALUE) moves the Julian cutover to the earliest instant, so all dates are
        // proleptic Gregorian. A Monday week start and four minimal days in the first week match
        // ISO-8601 weeks, as the iso8601 builder does.
        gregorianChange = Date(Long.MIN_VALUE)
        firstDayOfWeek = Calendar.MONDAY
        minimalDaysInFirstWeek = 4
        set(year, month - 1, day)
      }
    }
  }
  
  fun createCurrentCalendar(locale: Locale): Calendar {
    return if (Build.VERSION.SDK_INT >= 26) {
      Calendar.Builder().setCalendarType("iso8601").setLocale(locale).setInstant(Date()).build()
    } else {
      GregorianCalendar(locale).apply {
        gregorianChange = Date(Long.MIN_VALUE)
        firstDayOfWeek = Calendar.MONDAY
        minimalDaysInFirstWeek = 4
        time = Date()
      }
    }
  }
  
  fun parseDate(date: String, locale: Locale): Calendar? {
    // Returns null when parse throws or returns null. On a match, the parsed instant replaces the
    // current-time calendar's instant.
    return runCatching {
      getDateFormatForLocale(locale).parse(date)?.let { parsed ->
        createCurrentCalendar(locale).apply { time = parsed }
      }
    }.getOrNull()
  }
}
