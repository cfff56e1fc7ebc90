/*
 * Badge label with an optional content description that defaults to null.
 */
package se.selvelor.android.styleguide.lib.compose.models.data

import androidx.annotation.Keep

@Keep
data class BadgeText(
    val text: String,
    val contentDescription: String? = null
)
