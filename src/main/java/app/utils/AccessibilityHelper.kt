/*
 * Makes loading progress audible to screen-reader users and rewrites text so it is spoken more
 * clearly. On a start call, handleLoadingState launches a coroutine that moves focus to the
 * progress bar and announces loading after one second. On an end call, it cancels that coroutine
 * and announces completion. The two calls share loadingJob and the bar's content description, so
 * they must be made on the same bar in start-then-end order. The formatting functions are
 * independent string transforms.
 */
package app.utils

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import styleguide.R

object AccessibilityHelper {
    /**
     * Only the latest start coroutine is kept here, and announceLoadingEnded cancels whatever this
     * field holds.
     */
    private var loadingJob: Job? = null
    /**
     * Does nothing and returns Unit when activity is null or no touch-exploration screen reader is
     * active. Otherwise it returns the result of the start or end call.
     */
    fun handleLoadingState(loadingBar: ProgressBar?, isLoading: Boolean, activity: FragmentActivity?): Unit? {
        return if (activity != null && isScreenReaderEnabled(activity)) {
            if (isLoading) announceLoadingStarted(loadingBar, activity) else announceLoadingEnded(loadingBar, activity)
        } else {
            Unit
        }
    }

    private fun announceLoadingStarted(loadingBar: ProgressBar?, activity: FragmentActivity) {
        loadingJob = activity.lifecycleScope.launch(Dispatchers.Main) {
            loadingBar?.apply {
                contentDescription = null
                // Rewrites the accessibility-focus event type to an announcement before it is
                // sent, so the requestFocus call below does not produce the usual focus readout.
                accessibilityDelegate = object : View.AccessibilityDelegate() {
                    override fun sendAccessibilityEvent(host: View, eventType: Int) {
                        val filteredEventType = if (eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                            AccessibilityEvent.TYPE_ANNOUNCEMENT
                        } else {
                            eventType
                        }
                        super.sendAccessibilityEvent(host, filteredEventType)
                    }
                }

                clearFocus()
                isFocusableInTouchMode = true
                isFocusable = true
                requestFocus()
            }

            // If loading ends within this second, the job is cancelled here and the description
            // stays null. Then neither the loading message nor the done message is spoken.
            delay(1000)

            if (isActive) {
                loadingBar?.apply {
                    contentDescription = activity.getString(R.string.loading)
                    announceForAccessibility(contentDescription)
                }
            }
        }
    }

    private fun announceLoadingEnded(loadingBar: ProgressBar?, activity: FragmentActivity): Unit? {
        val cancelled = loadingJob?.cancel()
        val contentDescription = loadingBar?.contentDescription
        // A non-empty description means the one-second announcement already ran, and only then is
        // the done message spoken, so short loads stay silent.
        if (!contentDescription.isNullOrEmpty()) {
            loadingBar?.announceForAccessibility(activity.getString(R.string.loading_done))
        }
        // This is Unit when a job existed and null when none was ever started.
        return cancelled
    }

    fun isScreenReaderEnabled(context: Context): Boolean {
        val accessibilityManager =
            context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // Both must hold: the accessibility service is enabled and touch exploration is on.
        return accessibilityManager.isEnabled && accessibilityManager.isTouchExplorationEnabled
    }


    /**
     * Example: "12 34-56" becomes "1234;56", and then "1;2;3;4;;5;6;".
     */
    fun formatForSpeech(input: String): String {
        return input
            .replace(" ", "")    // remove spaces
            .replace("-", ";")   // replace dash with semicolon
            .insertPauses()
    }

    fun formatAmountSimple(context: Context?, amount: String?): String {
        return formatAmount(context, amount)
    }

    /**
     * With a null context, "120,00" loses ",00" and gives "120", and in "5,5" the comma becomes
     * two spaces because the spoken word falls back to empty. The "." step runs before the ","
     * step, so a comma it inserts is spoken too. The currency is appended with no space.
     */
    fun formatAmount(context: Context?, amount: String?, currency: String? = null): String {
        return StringBuilder().append(
            amount?.replace(",00", "")?.replace("%", "%;")
                ?.replace(".", context?.getString(R.string.decimal_separator) ?: ",")
                ?.replace(",", " ${context?.getString(R.string.spoken_comma) ?: ""} ")
                ?.replace(
                    "-",
                    " ${context?.getString(R.string.spoken_minus) ?: ""} "
                ) ?: ""
        ).append(
            currency ?: ""
        ).toString()
    }

    // Puts a pause (";") after every digit so screen readers read digits one by one
    fun String.insertPauses(): String {
        // In the replacement, $0 stands for the matched digit.
        val digitRegex = Regex("[0-9]")
        return this.replace(digitRegex, "$0;")
    }
}
