/*
 * Adapts java.util.Locale to PlatformLocale, reporting its BCP 47 tag.
 */
package locale

import java.util.Locale

class JavaPlatformLocale(val javaLocale: Locale) : PlatformLocale {
    override fun languageTag(): String {
        return javaLocale.toLanguageTag()
    }
}
