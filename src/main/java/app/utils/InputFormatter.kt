/*
 * Builds per-format text filters for SGInput2View that normalize amount and decimal input. A
 * filter from createFilter sets the view's allowed characters. Unless the text is flagged as
 * contained, it runs the text through commaSeparatedAmountNoSpacesAfterEdit, regroups the integer
 * digits in threes and lets formatInput limit or pad the decimals. The helpers edit one
 * SpannableStringBuilder in place, so their order decides the final text. Amount filters end with
 * a length check that can fail, while the decimal filter trims the integer part to fit instead.
 */
package app.utils

import android.text.SpannableStringBuilder
import app.items.InputField
import app.keyboard.Result
import extensions.commaSeparatedAmountNoSpacesAfterEdit
import se.selvelor.android.styleguide.lib.view.SGInput2View

object InputFormatter {
    /**
     * Walks the integer part from right to left, deleting each existing grouping character and
     * inserting a new one before every completed run of three digits. Going backwards means edits
     * at or after i never shift the indexes still to visit. Only groupingSep's first character is
     * matched, so it must not be empty. Example with "," and " ": 1234567,8 becomes 1 234 567,8.
     */
    private fun regroupThousands(
        builder: SpannableStringBuilder,
        decimalSep: String,
        groupingSep: String
    ) {
        val decimalIndex = builder.indexOf(decimalSep)
        val intLen = if (decimalIndex == -1) builder.length else decimalIndex
        var groupingTimes3Indexer = 0
        for (i in (intLen-1) downTo 0) {
            if (builder[i] == groupingSep[0]) {
                builder.delete(i, i + 1)
            } else {
                if (groupingTimes3Indexer % 3 == 0 && groupingTimes3Indexer != 0) {
                    builder.insert(i+1, groupingSep)
                }
                groupingTimes3Indexer++
            }
        }
    }

    /**
     * Only the first character of decimalSep is counted. fillEmpty is read only when no separator
     * is present, and even then nothing is added unless padDecimals is set. Worked with "," and
     * the default of 2 places: 12 becomes 12,00, empty text 0,00, 12,345 is cut to 12,34 and ,5
     * becomes 0,50. With two or more separators only the final character is removed.
     */
    private fun formatInput(
        builder: SpannableStringBuilder,
        padDecimals: Boolean,
        decimalSep: String,
        maxDecimals: Int? = null,
        fillEmpty: Boolean = true
    ) {
        val occurrences = StringBuilder().let {
            for (c in builder) {
                if (c == decimalSep.first()) {
                    it.append(c)
                }
            }
            it
        }
        // too many decimal separators, remove the one just added
        // if only 1 decimal separator, ensure no more than maxDecimals decimal places
        // otherwise if no decimal separator, add a "0" if the input is empty, then the decimal separator,
        // and pad the decimals
        when (occurrences.length) {
            0 -> {
                if (fillEmpty && padDecimals) {
                    if (builder.toString().isEmpty()) {
                        builder.append("0")
                    }
                    builder.append(decimalSep)
                    padWithZeros(builder, decimalSep, maxDecimals ?: 2)
                }
            }
            1 -> {
                val maxPostDecimalPlaces = maxDecimals ?: 2
                while (builder.toString().substringAfter(decimalSep).length > maxPostDecimalPlaces) {
                    builder.delete(builder.length-1, builder.length)
                }
                if (padDecimals) {
                    if (builder.toString().substringBefore(decimalSep).isEmpty()) {
                        builder.insert(0, "0")
                    }
                    padWithZeros(builder, decimalSep, maxDecimals ?: 2)
                }
            }
            else -> builder.delete(builder.length-1, builder.length)
        }
    }

    /**
     * Appends zeros until maxPostDecimalPlaces digits follow the separator; if that many or more
     * are already there, the range is empty. Callers add the separator first, because
     * substringAfter returns the whole text when the separator is missing.
     */
    private fun padWithZeros(builder: SpannableStringBuilder, decimalSep: String, maxPostDecimalPlaces: Int) {
        for (i in builder.toString().substringAfter(decimalSep).length until maxPostDecimalPlaces) {
            builder.append("0")
        }
    }

    /**
     * Does nothing when maxLength is null. Otherwise it deletes characters from the end of the
     * integer part until the text before the first comma fits within maxLength minus the decimal
     * places, then regroups the thousands. For example, maxLength 10 with 2 decimals allows 8.
     */
    private fun trimCommas(
        builder: SpannableStringBuilder,
        maxLength: Int?,
        maxPostDecimalPlaces: Int?
    ) {
        val maxLengthPlusDecimalPlaces = maxLength ?: return
        val postDecimalMaxPlaces = maxPostDecimalPlaces ?: 2

        if (maxLengthPlusDecimalPlaces > postDecimalMaxPlaces) {
            val maxLengthWithoutDecimals = maxLengthPlusDecimalPlaces - postDecimalMaxPlaces
            while (builder.toString().commaSeparatedAmountNoSpacesAfterEdit().substringBefore(",").length > maxLengthWithoutDecimals) {
                // Deletes the character just before the first comma, which is the final integer
                // digit, so the newest integer digits go first; the regroup afterwards repairs the
                // spacing these deletions break.
                val intEnd = builder.indexOf(",").let { if (it == -1) builder.length else it }
                builder.delete(intEnd-1, intEnd)
            }
            regroupThousands(builder, ",", " ")
        }
    }

    private fun checkMaxLength(
        result: String,
        maxLength: Int?,
        errorMessage: String?
    ): Result<String> {
        // A null maxLength never fails. An overlong result fails but still carries the text, with
        // an empty message when errorMessage is null.
        return if (maxLength != null && result.length > maxLength) Result.failure(Exception(errorMessage.orEmpty()), result) else Result.success(result)
    }

    /**
     * Formats not listed fall through to previousFilter, which may be null. The contained flag
     * skips every normalizing step, so amount formats only apply the length check to such text.
     */
    fun createFilter(
        format: InputField.InputFormat,
        previousFilter: ((SGInput2View, String, Boolean) -> Result<String>)?,
        padDecimals: Boolean,
        maxLength: Int?,
        errorMessage: String?,
        maxDecimals: Int?,
        fillEmpty: Boolean
    ): ((SGInput2View, String, Boolean) -> Result<String>)? {
        return when(format) {
            InputField.InputFormat.AMOUNT_SE, InputField.InputFormat.AMOUNT_NL, InputField.InputFormat.AMOUNT_FI -> {
                // format will be like 123 456,78
                fun(view: SGInput2View, text: String, contained: Boolean): Result<String> {
                    val builder = SpannableStringBuilder()
                    // The allowed-character regex (digits, spaces, commas, dots) is set again on
                    // every call.
                    view.setRegexpInputFilter(Regex("[0-9 ,.]+"))
                    if (contained) {
                        // already formatted input is kept as it is
                        builder.append(text)
                    } else {
                        // Dots become commas, so either key acts as the decimal separator. If the
                        // extension returns 1234.5, this gives 1234,5, then 1 234,5, then 1 234,50
                        // when padDecimals is set.
                        builder.append(text.commaSeparatedAmountNoSpacesAfterEdit()
                            .replace(".", ",")
                            .replace(",", ","))
                        regroupThousands(builder, ",", " ")
                        formatInput(builder, padDecimals, ",", null, true)
                    }
                    val filtered = builder.toString()
                    return checkMaxLength(filtered, maxLength, errorMessage)
                }
            }
            InputField.InputFormat.AMOUNT_UK -> {
                // format will be like 123,456.78
                fun(view: SGInput2View, text: String, contained: Boolean): Result<String> {
                    val builder = SpannableStringBuilder()
                    view.setRegexpInputFilter(Regex("[0-9 ,.]+"))
                    if (contained) {
                        // already formatted input is kept as it is
                        builder.append(text)
                    } else {
                        builder.append(text.commaSeparatedAmountNoSpacesAfterEdit())
                        // Here the dot separates decimals and the comma groups thousands, so
                        // 1234567.8 becomes 1,234,567.8 before padding.
                        regroupThousands(builder, ".", ",")
                        formatInput(builder, padDecimals, ".", null, true)
                    }
                    val filtered = builder.toString()
                    return checkMaxLength(filtered, maxLength, errorMessage)
                }
            }
            InputField.InputFormat.DECIMAL -> {
                // format will be like 123 456,789
                fun(view: SGInput2View, text: String, contained: Boolean): Result<String> {
                    // Empty text returns before the regex is set, so a cleared field stays empty
                    // instead of being filled with zeros.
                    return if (text.isEmpty()) {
                        Result.success(text)
                    } else {
                        val builder = SpannableStringBuilder()
                        view.setRegexpInputFilter(Regex("[0-9 ,.]+"))
                        if (contained) {
                            // already formatted input is kept as it is
                            builder.append(text)
                        } else {
                            builder.append(text.commaSeparatedAmountNoSpacesAfterEdit())
                            regroupThousands(builder, ",", " ")
                            // maxDecimals and fillEmpty are passed through here. Length is
                            // enforced by trimming rather than checkMaxLength, so this filter
                            // never returns a failure.
                            formatInput(builder, padDecimals, ",", maxDecimals, fillEmpty)
                            trimCommas(builder, maxLength, maxDecimals)
                        }
                        val filtered = builder.toString()
                        Result.success(filtered)
                    }
                }
            }

            else -> previousFilter
        }
    }
}
