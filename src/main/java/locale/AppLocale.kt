/*
 * Wraps a PlatformLocale and compares, hashes and prints by its language tag alone, so two
 * instances built from different platform objects with the same tag are equal. The string
 * constructor parses the tag through LocaleResolver's platform delegate.
 */
package locale

class AppLocale(val platformLocale: PlatformLocale) {

    constructor(languageTag:String): this(platformLocale = LocaleResolver.platformLocaleDelegate().parseLanguageTag(languageTag))

    val languageTag: String
        get() {
            return platformLocale.languageTag()
        }

    override fun equals(other: Any?): Boolean {
        if(other !is AppLocale) {
            return false
        }
        else if(this === other) {
            return true
        }
        return  languageTag == other.languageTag
    }

    override fun hashCode(): Int {
        return languageTag.hashCode()
    }

    override fun toString(): String {
        return languageTag
    }

    companion object {

    }
}
