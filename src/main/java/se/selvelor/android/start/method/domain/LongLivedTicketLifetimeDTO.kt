/*
 * Lifetime of a long-lived ticket. The JSON field "d" maps to daysLeft, and both fields are
 * nullable.
 */
package se.selvelor.android.start.method.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LongLivedTicketLifetimeDTO(
    @SerializedName("d") val daysLeft: Int?,
    val ca: String?
)
