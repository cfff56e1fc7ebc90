/*
 * Accepts a user ID whose length lies within the resource-defined bounds, inclusive, and whose
 * characters are only digits, ASCII letters, '.', '@', '_' or '-'.
 */
package app.screen

import android.content.Context
import app.resources.IntegerIds

class UserIdValidator(private val ctx: Context, private val unformattedUserId: String) {

    val isValid: Boolean
        get() {
            val minLength = ctx.resources.getInteger(IntegerIds.userIdMin)
            val maxLength = ctx.resources.getInteger(IntegerIds.userIdMax)
            val length = unformattedUserId.length
            return length in minLength..maxLength && Regex("[\\da-zA-Z.@_-]*").matches(
                unformattedUserId
            )
        }

    companion object
}
