package locale

/** A locale of the platform, seen through its BCP 47 language tag. */
interface PlatformLocale {
    fun languageTag(): String
}
