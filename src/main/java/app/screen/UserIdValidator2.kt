/*
 * Accepts a user id only if it meets the resource minimum length and has ASCII letters or digits
 * only.
 */
package app.screen

import android.content.Context
import resources.R

class UserIdValidator2(
    private val ctx: Context,
    unformattedUserId: String
) {
    private val userId = unformattedUserId

    fun isValid(): Boolean {
        val minLength = ctx.resources.getInteger(R.integer.min_user_id_length)
        // Matches empty strings, so only the length check can reject an empty id.
        val regex = Regex("[\\da-zA-Z]*")

        return (userId.length >= minLength && regex.matches(userId))
    }

    companion object
}
