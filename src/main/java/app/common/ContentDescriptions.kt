package app.common

import androidx.core.text.HtmlCompat

/** The content description of a shown text: the text itself, or "" when there is none. */
fun String?.contentDescriptionFor(): String = this ?: ""

/** The text without its HTML markup, as read out. */
fun String?.removeMarkupSigns(): CharSequence = HtmlCompat.fromHtml(orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
