/*
 * Sealed choice of where an icon comes from: a drawable resource id, a Drawable that may be null,
 * or a Compose ImageVector.
 */
package app.actions

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.vector.ImageVector

sealed class IconSource {
    data class ResourceIcon(@DrawableRes val resId: Int) : IconSource()
    data class DrawableIcon(val drawable: Drawable?) : IconSource()

    data class MaterialIcon(val imageVector: ImageVector) : IconSource()
}
