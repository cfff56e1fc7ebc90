package app.common

import android.content.res.Resources
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormatSymbols

/**
 * Decimal separator of the resources' locale and decimals written with it; empty-text checks.
 */
object ResourceLocale {

    @JvmStatic
    fun getDecimalSeparator(resources: Resources): Char =
        DecimalFormatSymbols.getInstance(resources.configuration.locales[0]).decimalSeparator

    /**
     * For example 12.5 with 2 digits and ',' gives "12,50". No grouping.
     */
    @JvmStatic
    fun formatDecimal(value: Double, decimalDigits: Int, separator: Char): String =
        BigDecimal.valueOf(value).setScale(decimalDigits, RoundingMode.HALF_UP).toPlainString()
            .replace('.', separator)

    @JvmStatic
    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()
}
