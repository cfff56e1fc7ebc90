/*
 * Formats personal number text typed into an SGInput2View and always returns success. With
 * rendering enabled it only strips hyphens. Otherwise it works by length: it expands a two- or
 * three-character year start to four digits, with the century picked from the current year, and
 * hyphenates longer input after eight characters.
 */
package app.screen

import app.keyboard.Result
import se.selvelor.android.styleguide.lib.view.SGInput2View
import java.util.Calendar

object PersonalNumberFormatter {

    fun getInputFormatter(): (SGInput2View, String, Boolean, Boolean) -> Result<String> {
        // The view and the last flag are ignored; only the text and the rendering flag reach
        // toFormattedNumber.
        return { _, unformatted: String, isRenderingEnabled: Boolean, _: Boolean ->
            unformatted.toFormattedNumber(isRenderingEnabled)
        }
    }

    private fun String.expandTwoDigitYear(): String {
        // Non-numeric text becomes "". Example: "05" gives 2005, so it becomes "2005" once the
        // current year reaches 2013, while "98" gives 2098, so it becomes "1998".
        return toIntOrNull()?.let { digits ->
            when(digits) {
                19, 20, 33 ->
                    this
                else ->
                    if (digits.isTwentyFirstCentury()) {
                        "20%s".format(this)
                    } else {
                        "19%s".format(this)
                    }
            }
        } ?: ""
    }

    // Only input starting with 33 gets a century prefix here, and not for 332..339
    private fun String.expandThreeDigitYear(): String {
        // The first two characters must parse as an Int, or toInt throws NumberFormatException.
        val start = slice(0..1).toInt()

        return when(start) {
            33
            -> {
                val threeDigit = toInt()
                if (threeDigit in 332..339) {
                    return this
                }
                if (start.isTwentyFirstCentury()) {
                    "20%s".format(this)
                } else {
                    "19%s".format(this)
                }
            }
            else
                -> this
        }
    }

    private fun String.toFormattedNumber(isRenderingEnabled: Boolean): Result<String> {
        var result = this
        return if (isRenderingEnabled) {
            result = result.replace("-", "")
            Result.success(result)
        } else {
            if (result.length == 2) {
                result = result.expandTwoDigitYear()
            } else if (result.length == 3) {
                result = result.expandThreeDigitYear()
            } else if (result.length >= 9) {
                // Example: "199001011" becomes "19900101-1". Input starting with 33, or already
                // hyphenated at index 8, is left alone.
                if (!result.startsWith("33") && !result.endsWith("-") && result[8] != '-') {
                    result = result.substring(0, 8) + "-" + result.substring(8)
                }
            }

            return Result.success(result)
        }
    }

    // True when a birth year of 20xx would make the person at least eight years old
    fun Int.isTwentyFirstCentury(): Boolean {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        return ((year - (this + 2000)) >= 8)
    }
}
