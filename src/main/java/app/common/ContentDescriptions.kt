package app.common

/** The content description of a shown text: the text itself, or "" when there is none. */
fun String?.contentDescriptionFor(): String = this ?: ""
