/*
 * Counts the activity's ScreenContent items, giving 0 when it isn't ScreenContent or items is
 * null.
 */
package app.screen

import androidx.fragment.app.FragmentActivity
import app.theme.ScreenContent

fun countItems(activity: FragmentActivity): Int {
    val container = activity as? ScreenContent
    val content = container?.items?.size ?: 0
    return 0 + content
}
