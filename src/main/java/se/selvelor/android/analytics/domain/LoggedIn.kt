/*
 * Two-state enum whose rawValue holds the lowercase string for login status.
 */
package se.selvelor.android.analytics.domain

import androidx.annotation.Keep

@Keep
enum class LoggedIn(val rawValue: String) {
    Yes("yes"),
    No("no")
}
