package locale

import java.util.Locale

/** Gives the delegate that turns language tags into platform locales. */
object LocaleResolver {

    interface PlatformLocaleDelegate {
        fun parseLanguageTag(languageTag: String): PlatformLocale
    }

    private val javaDelegate = object : PlatformLocaleDelegate {
        override fun parseLanguageTag(languageTag: String): PlatformLocale {
            val javaLocale = Locale.forLanguageTag(languageTag)
            return object : PlatformLocale {
                override fun languageTag(): String = javaLocale.toLanguageTag()
            }
        }
    }

    fun platformLocaleDelegate(): PlatformLocaleDelegate = javaDelegate
}
