package app.util

object FavouriteUtil {
    /** A fund is followed when the store holds a row for it. */
    fun isFollowing(count: Int): Boolean = count > 0
}

fun Boolean?.orFalse(): Boolean = this ?: false
