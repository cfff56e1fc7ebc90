package app.common

import android.content.Context
import app.utils.AccessibilityHelper
import com.selvelor.android.resources.domain.AmountDTO

/**
 * Screen reader state and text prepared for it.
 */
object DeviceUtils {

    /** True on a tablet-sized screen (smallest width at least 600dp). */
    @JvmStatic
    fun isTablet(context: Context?): Boolean = (context?.resources?.configuration?.smallestScreenWidthDp ?: 0) >= 600

    @JvmStatic
    fun isScreenReaderEnabled(context: Context): Boolean = AccessibilityHelper.isScreenReaderEnabled(context)

    /**
     * False without a context.
     */
    @JvmStatic
    fun isAccessibilityActive(context: Context?): Boolean = context != null && isScreenReaderEnabled(context)

    /**
     * Text as a screen reader should speak it: grouping spaces inside numbers are dropped, so
     * "1 234 567,89" is read as one number and not as three.
     */
    @JvmStatic
    fun formatForAccessibility(text: String): String = text.replace(groupingSpace, "")

    private val groupingSpace = Regex("(?<=\\d)[ \u00A0\u202F](?=\\d{3}(\\D|$))")

    /** An amount as a screen reader should speak it: the formatted amount followed by its currency. */
    @JvmStatic
    fun contentDescription(context: Context?, amount: AmountDTO): CharSequence = AccessibilityHelper.formatAmount(context, amount.amountFormatted, amount.currency)

    /** The screen reader's form of an amount shown as text. */
    @JvmStatic
    fun formatAmount(context: Context?, amount: CharSequence?): String = AccessibilityHelper.formatAmountSimple(context, amount?.toString())
}
