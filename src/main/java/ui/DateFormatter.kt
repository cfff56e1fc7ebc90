package ui

import android.content.Context
import app.utils.DateUtils

/** Formats dates of the REST answers for display. */
object DateFormatter {
    /** An ISO date (yyyy-MM-dd, a time part ignored) in the context's locale; other text as it is. */
    fun format(context: Context, isoDate: String?): String? {
        val d = isoDate?.take(10)?.split("-")?.mapNotNull { it.toIntOrNull() }?.takeIf { it.size == 3 } ?: return isoDate
        return DateUtils.formatDate(d[0], d[1], d[2], context.resources.configuration.locales[0])
    }
}
