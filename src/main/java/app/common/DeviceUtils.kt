package app.common

import android.content.Context
import app.utils.AccessibilityHelper

/**
 * Screen reader state and text prepared for it.
 */
object DeviceUtils {

    @JvmStatic
    fun isScreenReaderEnabled(context: Context): Boolean = AccessibilityHelper.isScreenReaderEnabled(context)

    /**
     * False without a context.
     */
    @JvmStatic
    fun isAccessibilityActive(context: Context?): Boolean = context != null && isScreenReaderEnabled(context)

    /**
     * Text as a screen reader should speak it: digits one by one, see [AccessibilityHelper.formatForSpeech].
     */
    @JvmStatic
    fun formatForAccessibility(text: String): String = AccessibilityHelper.formatForSpeech(text)
}
