package app.utils

/**
 * The app languages that [LanguageSelector] can select; NONE_SELECTED before any choice.
 */
enum class Language {
    NONE_SELECTED,
    LANGUAGE_SWEDISH,
    LANGUAGE_SWEDISH_IN_FINLAND,
    LANGUAGE_FINNISH,
    LANGUAGE_DUTCH,
    LANGUAGE_ENGLISH,
    LANGUAGE_ENGLISH_IN_SWEDEN
}
