/*
 * Sets a view's background by the current orientation: a portrait drawable in portrait, otherwise
 * the landscape resource, including when the orientation is undefined.
 */
package app.screen

import android.content.res.Configuration
import android.view.View
import androidx.core.content.ContextCompat
import app.message.ColorIds
import app.resources.DrawableIds

fun setOrientationBackground(view: View) {
    view.background = if (view.context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
        ContextCompat.getDrawable(view.context, DrawableIds.portraitBackground)
    else ContextCompat.getDrawable(view.context, ColorIds.landscapeBackground)
}
