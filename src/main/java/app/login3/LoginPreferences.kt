/*
 * Reads and writes login-related flags and the chosen login method in one private
 * SharedPreferences file, using one get-or-set function per key. A null value reads the stored
 * entry, and a non-null value writes it through the androidx edit extension, which applies the
 * change. A null context reads nothing and writes nothing, and the function returns false or an
 * empty string.
 */
package app.login3

import android.content.Context
import androidx.core.content.edit

object LoginPreferences {
    private const val SHB_PREFS_LOGIN = "SHBPrefsLogin"
    private const val FILTER_SAVE_USER_ID = "filterSaveUserId"
    private const val SELECTED_LOGIN_METHOD = "selectedLoginMethod"
    private const val SHOULD_USE_SAVED_USER_ID = "shouldUseSavedUserId"
    private const val SHOULD_RESET_PVAL_SETTINGS = "shouldResetPVALSettings"
    private const val SAVE_USER_ID_DISABLED = "saveUserIdDisabled"

    /**
     * Lets Java callers call it without going through INSTANCE; getOrSetShouldResetPvalSettings
     * lacks this, so from Java it is reached through LoginPreferences.INSTANCE.
     */
    @JvmStatic
    fun getOrSetFilterSaveUserId(context: Context?, value: Boolean? = null): Boolean {
        context?.let {
            val loginPrefs = it.getSharedPreferences(SHB_PREFS_LOGIN, Context.MODE_PRIVATE)
            // Example: calling with only a context returns the stored flag, or false if it was
            // never set, while calling with true stores true and returns false, so a write never
            // echoes the new value.
            return if (value == null) {
                loginPrefs.getBoolean(FILTER_SAVE_USER_ID, false)
            } else {
                loginPrefs.edit {
                    putBoolean(FILTER_SAVE_USER_ID, value)
                }
                false
            }
        } ?: return false
    }

    @JvmStatic
    fun getOrSetSelectedLoginMethod(context: Context?, value: String? = null): String {
        context?.let {
            val loginPrefs = it.getSharedPreferences(SHB_PREFS_LOGIN, Context.MODE_PRIVATE)
            return if (value == null) {
                // An unset key and a stored empty string both come back as "", so callers cannot
                // tell them apart.
                loginPrefs.getString(SELECTED_LOGIN_METHOD, "") ?: ""
            } else {
                loginPrefs.edit {
                    putString(SELECTED_LOGIN_METHOD, value)
                }
                ""
            }
        } ?: return ""
    }

    @JvmStatic
    fun getOrSetShouldUseSavedUserId(context: Context?, value: Boolean? = null): Boolean {
        context?.let {
            val loginPrefs = it.getSharedPreferences(SHB_PREFS_LOGIN, Context.MODE_PRIVATE)
            return if (value == null) {
                loginPrefs.getBoolean(SHOULD_USE_SAVED_USER_ID, false)
            } else {
                loginPrefs.edit {
                    putBoolean(SHOULD_USE_SAVED_USER_ID, value)
                }
                false
            }
        } ?: return false
    }

    /** Whether saving the user id is turned off (the settings then hide the save-personal-id switch). */
    @JvmStatic
    fun getOrSetSaveUserIdDisabled(context: Context?, value: Boolean? = null): Boolean {
        // Same read/write split as the other flags; unset reads as false.
        context?.let {
            val loginPrefs = it.getSharedPreferences(SHB_PREFS_LOGIN, Context.MODE_PRIVATE)
            return if (value == null) {
                loginPrefs.getBoolean(SAVE_USER_ID_DISABLED, false)
            } else {
                loginPrefs.edit {
                    putBoolean(SAVE_USER_ID_DISABLED, value)
                }
                false
            }
        } ?: return false
    }

    /**
     * Like the other flags, defaults to false and returns false after any write.
     */
    fun getOrSetShouldResetPvalSettings(context: Context?, value: Boolean? = null): Boolean {
        context?.let {
            val loginPrefs = it.getSharedPreferences(SHB_PREFS_LOGIN, Context.MODE_PRIVATE)
            return if (value == null) {
                loginPrefs.getBoolean(SHOULD_RESET_PVAL_SETTINGS, false)
            } else {
                loginPrefs.edit {
                    putBoolean(SHOULD_RESET_PVAL_SETTINGS, value)
                }
                false
            }
        } ?: return false
    }
}
