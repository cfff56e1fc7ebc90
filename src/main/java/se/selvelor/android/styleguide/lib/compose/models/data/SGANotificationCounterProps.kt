/*
 * Counter value held as a string, with an optional content description that defaults to null.
 */
package se.selvelor.android.styleguide.lib.compose.models.data

import androidx.annotation.Keep

@Keep
data class SGANotificationCounterProps(
    val count: String,
    val contentDescription: String? = null
)
