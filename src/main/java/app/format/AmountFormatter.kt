/*
 * Formats amounts in the Finnish style with exactly two decimals and a comma as the decimal
 * separator. It parses such text back into a BigDecimal by first formatting it without grouping.
 */
package app.format

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Locale

object AmountFormatter {

    fun String.parseAmount(): BigDecimal? {
        // For example, " 1 234,5" becomes "1234.5", then "1234,50", then "1234.50". The Unicode
        // minus is mapped back to "-", and text that cannot be parsed yields null.
        return formatAmount(normalizeAmount(this), false).replace(",", ".").replace("\u2212", "-")
                .let { amt -> runCatching { BigDecimal(amt) }.getOrNull() }
    }

    fun formatDouble(d: Double) =
        formatAmount(d.toString())

    fun formatAmount(input: String, grouping: Boolean = true): String {
        var amount = input.replace(",", ".")
        DecimalFormat.getInstance(Locale.forLanguageTag("fi")).apply {
            maximumFractionDigits = 2
            minimumFractionDigits = 2
            isGroupingUsed = grouping
        }.let {
            runCatching {
                it.format(amount.toDouble())
            }.getOrNull()?.let { formatted -> amount = formatted }
        }
        return amount.replace(".", ",")
    }

    private fun normalizeAmount(s: String): String =
        Regex("\\s").replace(s.trim(), "").replace(",", ".")
}
