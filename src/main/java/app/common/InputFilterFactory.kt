package app.common

import android.text.InputFilter
import android.text.Spanned

/**
 * Input filters for the app's text fields. A filter drops a typed or pasted change that would
 * make the field's text invalid.
 */
object InputFilterFactory {

    /** Kind for [createInputFilter]: digits only. */
    const val DIGITS = 1

    /** Kind for [createInputFilter]: printable text, without emoji and control characters. */
    const val PRINTABLE = 3

    @JvmStatic
    fun createInputFilter(kind: Int): InputFilter = InputFilter { source, start, end, _, _, _ ->
        val accepted = when (kind) {
            DIGITS -> { c: Char -> c.isDigit() }
            PRINTABLE -> { c: Char -> !Character.isISOControl(c) && !Character.isSurrogate(c) && Character.getType(c) != Character.OTHER_SYMBOL.toInt() }
            else -> { _: Char -> true }
        }
        val kept = source.subSequence(start, end).filter(accepted)
        if (kept.length == end - start) null else kept
    }

    /**
     * Accepts a change only if the whole resulting text matches the regex.
     */
    @JvmStatic
    fun createRegexFilter(regex: String): InputFilter {
        val pattern = Regex(regex)
        return InputFilter { source, start, end, dest, dstart, dend ->
            if (pattern.matches(result(source, start, end, dest, dstart, dend))) null else ""
        }
    }

    /**
     * Accepts a number with at most [integerDigits] digits before the separator and
     * [fractionDigits] after it, e.g. "1234,56" for 4 and 2 with ','.
     */
    @JvmStatic
    fun createDecimalFilter(integerDigits: Int, fractionDigits: Int, separator: Char): InputFilter {
        val sep = Regex.escape(separator.toString())
        val pattern = Regex(
            if (fractionDigits > 0) "\\d{0,$integerDigits}($sep\\d{0,$fractionDigits})?"
            else "\\d{0,$integerDigits}"
        )
        return InputFilter { source, start, end, dest, dstart, dend ->
            if (pattern.matches(result(source, start, end, dest, dstart, dend))) null else ""
        }
    }

    private fun result(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): String =
        StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString()
}
