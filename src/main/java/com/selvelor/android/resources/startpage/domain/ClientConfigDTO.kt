/*
 * Holds client timeout settings given in seconds and exposes them as milliseconds, using the
 * companion defaults for any value that is null.
 */
package com.selvelor.android.resources.startpage.domain

import androidx.annotation.Keep

@Keep
data class ClientConfigDTO(
    val quickBalanceCacheTTL: Int?,
    val timeoutLogoff: Int?,
    val timeoutBackground: Int?,
    val timeoutLogoffReminderDialog: Int?,
    val timeoutLogoffBackgroundDialog: Int?,
) {

    /**
     * Multiplying by 1000L widens to Long before the product, so large second counts cannot
     * overflow Int; a null timeoutLogoff gives 600 * 1000 = 600000 ms.
     */
    val autoLogoutTimeToWarningMs: Long
        get() = (timeoutLogoff ?: DEFAULT_AUTO_LOGOUT_TIME_TO_WARNING_S) * 1000L

    val autoLogoutWarningDisplayTimeMs: Long
        get() = (timeoutLogoffReminderDialog
            ?: DEFAULT_AUTO_LOGOUT_WARNING_DISPLAY_TIME_S) * 1000L

    /**
     * A null timeoutBackground falls back to 300 s, giving 300000 ms.
     */
    val maxBackgroundTimeMs: Long
        get() = (timeoutBackground ?: MAX_ALLOWED_BACKGROUND_TIME_S) * 1000L

    companion object {
        private const val DEFAULT_AUTO_LOGOUT_TIME_TO_WARNING_S = 600 // 10 min
        /**
         * The public millisecond constants let callers use the defaults without a DTO instance.
         */
        const val DEFAULT_AUTO_LOGOUT_TIME_TO_WARNING_MS = DEFAULT_AUTO_LOGOUT_TIME_TO_WARNING_S * 1000L

        private const val DEFAULT_AUTO_LOGOUT_WARNING_DISPLAY_TIME_S = 60 // 1 min
        const val DEFAULT_AUTO_LOGOUT_WARNING_DISPLAY_TIME_MS = DEFAULT_AUTO_LOGOUT_WARNING_DISPLAY_TIME_S * 1000L

        private const val MAX_ALLOWED_BACKGROUND_TIME_S = 300
        const val MAX_ALLOWED_BACKGROUND_TIME_MS = MAX_ALLOWED_BACKGROUND_TIME_S * 1000L
    }
}
