/*
 * Two cases select the container's Surface: Transparent carries an optional ElementSet, and
 * PlainBackground carries nothing.
 */
package se.selvelor.android.styleguide.lib.compose.utils

import app.ui.element.ElementSet

/**
 * Controls the background of ListItemContainer.
 */

sealed class ListItemBackground {

    data class Transparent(val modifier: ElementSet?): ListItemBackground()

    object PlainBackground: ListItemBackground()

}
