/*
 * Keeps small UI-hint and notification settings in two private SharedPreferences files, SHBPrefs
 * and FIPrefs, which are separate from AppPrefs' file. Each accessor reads when value is null and
 * writes otherwise. A write falls through to the fallback, because the let block yields Unit and
 * the elvis return is skipped.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context

object FiPrefs {

    private const val SHB_PREFS_FILE_NAME = "SHBPrefs"
    private const val FI_PREFS_FILE_NAME = "FIPrefs"

    /**
     * Uses FIPrefs. Returns -1 when nothing is stored or context is null, and also after any
     * write.
     */
    @SuppressLint("ApplySharedPref")
    @JvmStatic
    fun hintSavePersonalIdDisplayedInVersion(
        context: Context?,
        value: Int? = null
    ): Int {
        context?.run {

            val prefs =
                getSharedPreferences(
                    FI_PREFS_FILE_NAME,
                    Context.MODE_PRIVATE
                )

            value?.let {
                prefs.edit().putInt(
                    KEY_HINT_SAVE_PERSONAL_ID_DISPLAYED_IN_VERSION,
                    it
                ).apply()
            } ?: return prefs.getInt(
                KEY_HINT_SAVE_PERSONAL_ID_DISPLAYED_IN_VERSION,
                -1
            )
        }
        return -1
    }

    private const val KEY_HINT_SAVE_PERSONAL_ID_DISPLAYED_IN_VERSION = "hintSavePersonalIdDisplayedInVersion"

    @SuppressLint("ApplySharedPref")
    @JvmStatic
    fun activeNotifications(context: Context?): String {
        return activeNotifications(context, null)
    }

    @SuppressLint("ApplySharedPref")
    @JvmStatic
    fun activeNotifications(context: Context?, value: String? = null ): String {
        // Stored in SHBPrefs. Returns an empty string when nothing is stored, when getString
        // yields null, or when context is null.
        context?.run {

            val prefs =
                getSharedPreferences(
                    SHB_PREFS_FILE_NAME,
                    Context.MODE_PRIVATE
                )

            value?.let {
                prefs.edit().putString(ACTIVE_NOTIFICATIONS, it).apply()
            } ?: return prefs.getString(
                ACTIVE_NOTIFICATIONS,
                ""
            ) ?: ""
        }

        return ""
    }

    private const val ACTIVE_NOTIFICATIONS = "activeNotifications"

    /**
     * Uses SHBPrefs. An unset key, a null context and a write all return true, so the hint shows
     * until false is stored.
     */
    @JvmStatic
    fun shouldShowPaymentPopupHint(context: Context?, value: Boolean? = null): Boolean {
        context?.run {

            val prefs = getSharedPreferences(
                SHB_PREFS_FILE_NAME,
                Context.MODE_PRIVATE
            )

            value?.let {
                prefs.edit().putBoolean(KEY_SHOULD_SHOW_PAYMENT_POPUP_HINT, it).apply()
            } ?: return prefs.getBoolean(KEY_SHOULD_SHOW_PAYMENT_POPUP_HINT, true)
        }

        return true
    }

    private const val KEY_SHOULD_SHOW_PAYMENT_POPUP_HINT = "shouldShowPaymentPopupHint"
}
