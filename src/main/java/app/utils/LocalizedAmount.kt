package app.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Reads an amount written with the given grouping and decimal separators, e.g. "-1 234,5" with
 * ' ' and ',' gives -1234.50 for 2 fraction digits. When lenient, characters other than digits,
 * the separators and a minus (currency signs, spaces) are dropped first. Throws
 * NumberFormatException when no number remains.
 */
fun parseLocalizedAmount(
    text: String,
    fractionDigits: Int,
    groupingSeparator: Char,
    lenient: Boolean,
    decimalSeparator: Char
): BigDecimal {
    val kept = if (lenient) {
        text.filter { it.isDigit() || it == groupingSeparator || it == decimalSeparator || it == '-' }
    } else {
        text
    }
    val plain = kept.trim().replace(groupingSeparator.toString(), "").replace(decimalSeparator, '.')
    return BigDecimal(plain).setScale(fractionDigits, RoundingMode.HALF_UP)
}
