/*
 * Keeps app-level settings in the private SharedPreferences file FILE_NAME, with one accessor per
 * setting. Every accessor reads when value is null and writes when it is not. A null context skips
 * storage and returns a fixed fallback. A write does not return what was written. The let block
 * yields Unit, so the elvis return is skipped and control falls through to the fallback. The one
 * exception is newNavigationStarted, which goes through DefaultPreferences instead of FILE_NAME.
 */
package app.common

import android.annotation.SuppressLint
import android.content.Context

import com.selvelor.android.resources.bottomnavigation.MenuItemId

import preferences.DefaultPreferences

object AppPrefs {

    /**
     * Store shared by every accessor here except newNavigationStarted.
     */
    private const val FILE_NAME = "SHBPrefsBase"

    private const val KEY_APP_VERSION = "appVersion"
    /**
     * Returns the stored int, or -1 when it was never set or context is null. A write also returns
     * -1, so appVersion(ctx, 7) yields -1, not 7.
     */
    @SuppressLint("ApplySharedPref")
    @JvmStatic
    fun appVersion(context: Context?, value: Int? = null ): Int {
        context?.run {
            val prefs = getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

            value?.let {
                // apply() updates the in-memory map at once and writes to disk in the background,
                // so a read right after this in the same process already sees the new value.
                prefs.edit().putInt(KEY_APP_VERSION, it).apply()
            } ?: return prefs.getInt(KEY_APP_VERSION, -1)
        }
        return -1
    }

    private const val ENVIRONMENT = "environment"
    /**
     * Returned in three cases: when nothing is stored, when getString yields null, and when
     * context is null or a write happens.
     */
    private const val DEF_ENVIRONMENT = "ft"
    @JvmStatic
    fun environment(context: Context?, value: String? = null ): String {
        context?.run {
            val prefs = getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

            value?.let {
                prefs.edit().putString(ENVIRONMENT, it).apply()
            } ?: return prefs.getString(ENVIRONMENT, DEF_ENVIRONMENT) ?: DEF_ENVIRONMENT
        }

        return DEF_ENVIRONMENT
    }

    private const val LAST_TEST_USER_REF = "lastTestUserRefNbr"
    @JvmStatic
    fun lastTestUserRefNbr(context: Context?, value: String? = null ): String {
        context?.run {
            val prefs = getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

            value?.let {
                prefs.edit().putString(LAST_TEST_USER_REF, it).apply()
            } ?: return prefs.getString(LAST_TEST_USER_REF, "") ?: ""
        }

        return ""
    }

    private const val KEY_SHOW_SYSTEM_MESSAGES = "show_system_messages"
    /**
     * The stored default is true, but a null context or a write returns false. Callers cannot use
     * the result of a write as the current setting.
     */
    fun showSystemMessages(context: Context?, value: Boolean? = null ): Boolean {
        context?.run {
            val prefs = getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

            value?.let {
                prefs.edit().putBoolean(KEY_SHOW_SYSTEM_MESSAGES, it).apply()
            } ?: return prefs.getBoolean(KEY_SHOW_SYSTEM_MESSAGES, true)
        }

        return false
    }


    private const val KEY_SESSION_STATE_SECURE = "sessionStateSecureWhenBackgrounded"
    fun inSessionStateSecureWhenBackgrounded(context: Context?, value: Boolean? = null ): Boolean {
        context?.run {
            val prefs = getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

            value?.let {
                prefs.edit().putBoolean(KEY_SESSION_STATE_SECURE, it).apply()
            } ?: return prefs.getBoolean(KEY_SESSION_STATE_SECURE, false)
        }

        return false
    }

    private const val KEY_GATOASTS = "gaToasts"
    @JvmStatic
    fun gaToasts(context: Context?, value: Boolean? = null ): Boolean {
        context?.run {
            val prefs = getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

            value?.let {
                prefs.edit().putBoolean(KEY_GATOASTS, it).apply()
            } ?: return prefs.getBoolean(KEY_GATOASTS, false)
        }

        return false
    }

    private const val KEY_APP_BACKGROUNDED_AT_PIN = "appBackgroundedAt"
    @JvmStatic
    fun appBackgroundedAt(context: Context?, value: Long?): Long {
        context?.run {
            val prefs = getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

            value?.let {
                prefs.edit().putLong(KEY_APP_BACKGROUNDED_AT_PIN, it).apply()
            } ?: return prefs.getLong(KEY_APP_BACKGROUNDED_AT_PIN, 0L)
        }

        return 0
    }

    private const val KEY_SHOW_ACTIVATE_QUICK_BALANCE_TEASER = "showActivateQuickBalanceTeaser"
    /**
     * As with showSystemMessages, an unset key reads as true, while a null context or a write
     * returns false.
     */
    fun showActivateQuickBalanceTeaser(context: Context?, value: Boolean?): Boolean {
        context?.run {
            val prefs = getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

            value?.let {
                prefs.edit().putBoolean(KEY_SHOW_ACTIVATE_QUICK_BALANCE_TEASER, it).apply()
            } ?: return prefs.getBoolean(KEY_SHOW_ACTIVATE_QUICK_BALANCE_TEASER, true)
        }

        return false
    }

    private const val KEY_INFO_LAYER_PREFIX = "infoLayerKeyPrefix_"
    /**
     * Each id gets its own flag: id "payments" maps to key "infoLayerKeyPrefix_payments". Unset,
     * null-context and write results are all true, so an unknown layer is shown.
     */
    fun shouldShowInfoLayer(context: Context?, id: String, value: Boolean?): Boolean {
        context?.run {
            val prefs = getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            val key = KEY_INFO_LAYER_PREFIX + id

            value?.let {
                prefs.edit().putBoolean(key, it).apply()
            } ?: return prefs.getBoolean(key, true)
        }

        return true
    }

    private const val KEY_HAS_SEEN_SAMSUNG_PAY = "hasSeenSamsungPay"
    fun hasSeenSamsungPayInfoLayer(context: Context?, value: Boolean?): Boolean {
        context?.run {
            val prefs = getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

            value?.let {
                prefs.edit().putBoolean(KEY_HAS_SEEN_SAMSUNG_PAY, it).apply()
            } ?: return prefs.getBoolean(KEY_HAS_SEEN_SAMSUNG_PAY, false)
        }

        return false
    }

    private const val KEY_NEW_NAVIGATION = "NewNavigationStarted"

    @JvmStatic
    fun newNavigationStarted(context: Context?, value: Boolean? = null ): Boolean {
        context?.run {
            // The flag lives in the store returned by DefaultPreferences.get, not in FILE_NAME, so
            // it is separate from every other setting here.
            val prefs = DefaultPreferences.get(this)

            value?.let {
                prefs.edit().putBoolean(KEY_NEW_NAVIGATION, it).apply()
            } ?: return prefs.getBoolean(KEY_NEW_NAVIGATION, false)
        }

        return false
    }


    /**
     * The key is KEY_PREFIX_MENU_HINT plus menuItemId.id, one flag per menu item. The prefixes are
     * compile-time constants, so declaring them further down is fine.
     */
    fun hasSeenMenuHint(context: Context?, menuItemId: MenuItemId, value: Boolean?): Boolean {
        context?.run {
            val key = KEY_PREFIX_MENU_HINT + menuItemId.id
            val prefs = getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            value?.let {
                prefs.edit().putBoolean(key, it).apply()
            } ?: return prefs.getBoolean(key, false)
        }
        return false
    }

    fun hasSeenNewBadge(context: Context?, menuItemId: MenuItemId, value: Boolean?): Boolean {
        // The key is built before the context check, unlike in hasSeenMenuHint. The outcome is the
        // same.
        val key = KEY_PREFIX_NEW_MENUE_BADGE + menuItemId.id
        context?.run {
            val prefs = getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            value?.let {
                prefs.edit().putBoolean(key, it).apply()
            } ?: return prefs.getBoolean(key, false)
        }
        return false
    }

    /**
     * The two prefixes must stay distinct, so that an item's hint flag and badge flag never share
     * a key.
     */
    private const val KEY_PREFIX_MENU_HINT = "menuHintShown-"
    private const val KEY_PREFIX_NEW_MENUE_BADGE = "newPageBadgeShown-"

    private const val SYSTEM_MESSAGE_JSON = "systemMessagesJson"
    @JvmStatic
    fun systemMessagesJson(context: Context?, value: String? = null): String {
        context?.run {
            val prefs = getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

            value?.let {
                prefs.edit().putString(SYSTEM_MESSAGE_JSON, it).apply()
            } ?: return prefs.getString(SYSTEM_MESSAGE_JSON, "") ?: ""
        }

        return ""
    }

    /**
     * Deletes the start images cached on disk in the image_cache folder of the cache directory.
     */
    @JvmStatic
    fun clearImageCache(context: Context) {
        // deleteRecursively removes the image_cache folder itself as well as its files, and keeps
        // going past failures. Its Boolean result is ignored here.
        context.cacheDir.resolve("image_cache").deleteRecursively()
    }
}
