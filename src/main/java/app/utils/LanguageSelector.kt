/*
 * Resolves the app locale from a language stored in shared preferences, falling back to the
 * in-memory currentLanguage. currentLanguage also chooses the region when a plain name is stored.
 * getLocale throws while the resolved language is NONE_SELECTED, so a language must be stored or
 * set through setLanguageSelection before any locale-dependent call. setLanguage saves the choice,
 * drops the cached tag and pushes the locale into the application resources, while
 * applyLocaleConfiguration builds an override configuration for a themed context.
 */
package app.utils

import android.content.Context
import android.content.res.Configuration
import android.provider.Settings
import android.util.Log
import android.view.ContextThemeWrapper
import java.util.Locale

object LanguageSelector {

    private var currentLanguage = Language.NONE_SELECTED
    /**
     * Only setLanguage clears this, so it keeps the tag for whichever language was in effect when
     * it was first requested.
     */
    private var cachedLocaleTag: String? = null

    fun setLanguageSelection(language: Language) {
        currentLanguage = language
    }

    @Synchronized
    fun getLocaleTag(context: Context): String? {
        if (cachedLocaleTag == null) {
            // Locale.toString() form of the selected locale, with "-" instead of "_"
            val locale = getLocale(context)
            // Locale("sv", "FI") prints as sv_FI, giving the tag sv-FI.
            cachedLocaleTag = locale.toString().replace("_", "-")
        }
        return cachedLocaleTag
    }

    fun getLocale(context: Context): Locale {
        val locale = when (getSelectedLanguage(context)) {
            Language.LANGUAGE_SWEDISH -> Locale("sv", "SE")
            Language.LANGUAGE_SWEDISH_IN_FINLAND -> Locale("sv", "FI")
            Language.LANGUAGE_FINNISH -> Locale("fi", "FI")
            Language.LANGUAGE_DUTCH -> Locale("nl", "NL")
            Language.LANGUAGE_ENGLISH, Language.LANGUAGE_ENGLISH_IN_SWEDEN -> Locale("en", "GB")
            Language.NONE_SELECTED -> null
        }
        return locale ?: throw RuntimeException("Make sure the BaseApplication class calls LanguageSelector.setApplicationDefaultSupportedLanguage() at app start")
    }

    /**
     * Updates application context with locale configuration for currently stored language from shared preferences
     */
    fun updateApplicationLocale(context: Context) {
        val appContext = context.applicationContext
        val locale = getLocale(appContext)
        val resources = appContext.resources
        val configuration = Configuration(resources.configuration).apply { setLocale(locale) }
        // Writes the copied configuration into the shared application Resources, so later lookups
        // through the application context use the new locale.
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    /**
     * Saves preference choice and updates locale configurations
     */
    @JvmStatic
    fun setLanguage(context: Context, language: Language) {
        // Saving first matters because getLocale reads the preference back;
        // SharedPreferences.apply updates the in-memory values at once even though the disk write
        // is asynchronous.
        saveLanguage(context, language)
        cachedLocaleTag = null
        updateApplicationLocale(context)

    }

    @JvmStatic
    fun getSelectedLanguage(context: Context): Language {
        val sharedPref =
            context.getSharedPreferences("SHBPrefsBase", Context.MODE_PRIVATE)
        val storedLanguage = sharedPref.getString("selectedLanguage", currentLanguage.name)
        // Stored values that are not enum names are mapped by their plain language names
        return storedLanguage?.let {
            try {
                Language.valueOf(storedLanguage)
            } catch (e: IllegalArgumentException) {
                languageFromName(storedLanguage)
            }
        } ?: currentLanguage
    }

    /**
     * swedish maps to Swedish in Finland only when currentLanguage is Finnish, and english maps to
     * English in Sweden only when it is Swedish. Unknown names give currentLanguage itself.
     */
    private fun languageFromName(storedLanguage: String): Language {
        return when (storedLanguage) {
            "swedish" -> if (currentLanguage === Language.LANGUAGE_FINNISH)
                Language.LANGUAGE_SWEDISH_IN_FINLAND
            else Language.LANGUAGE_SWEDISH
            "finnish" -> Language.LANGUAGE_FINNISH
            "english" -> if (currentLanguage === Language.LANGUAGE_SWEDISH)
                Language.LANGUAGE_ENGLISH_IN_SWEDEN
            else Language.LANGUAGE_ENGLISH
            else -> currentLanguage
        }
    }

    /**
     * Performs Localization when formatting strings.  Do not use String.format otherwise.
     *
     * @return localized string.
     */
    @JvmStatic
    fun formatLocalized(ctx: Context, format: String, vararg args: Any?): String {
        val locale = getLocale(ctx)
        // The locale decides number formatting, so %.2f gives 1,50 for sv-SE and 1.50 for en-GB.
        return java.lang.String.format(locale, format, *args)
    }

    /**
     * Performs localization when converting strings to upper case.  Do not use String.toUpperCase() otherwise.
     *
     * @return localized string.
     */
    @JvmStatic
    fun toUpperCaseLocalized(ctx: Context, string: String): String {
        val locale = getLocale(ctx)
        return string.uppercase(locale)
    }

    /**
     * Save selected language to shared preferences
     */
    @JvmStatic
    fun saveLanguage(context: Context, selectedLanguage: Language) {
        val sharedPref =
            context.getSharedPreferences("SHBPrefsBase", Context.MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putString("selectedLanguage", selectedLanguage.name)
        editor.apply()
    }

    /**
     * Applies the selected locale and the system font scale as override configuration
     */
    @JvmStatic
    fun applyLocaleConfiguration(context: ContextThemeWrapper) {
        // The context built from the empty configuration is only used to read the stored language
        // and the content resolver. The locale and font scale are set on the same configuration
        // object afterwards.
        val configuration = Configuration()
        val applicationContext = context.createConfigurationContext(configuration)
        val applicationLocale = getLocale(applicationContext)
        configuration.setLocale(applicationLocale)
        try {
            val fontScale = Settings.System.getFloat(
                applicationContext.contentResolver, Settings.System.FONT_SCALE
            )
            configuration.fontScale = fontScale
        } catch (e: Settings.SettingNotFoundException) {
            // When the system has no font scale setting, the error is only logged and fontScale
            // keeps its constructed value.
            val message = e.message
            if (message != null) {
                Log.e("LanguageSelector", message)
            }
        }
        // Android accepts an override configuration only before the wrapper's resources are first
        // used, so this must run early in the context's life.
        context.applyOverrideConfiguration(configuration)
    }
}
