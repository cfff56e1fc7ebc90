package icon.layer

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import drawables.scaled
import icon.size.IconSize

/** Wraps [drawable] in a layer drawable whose intrinsic size is the dp size of [iconSize]. */
fun createIconLayerDrawable(drawable: Drawable, iconSize: IconSize): LayerDrawable =
    drawable.mutate().scaled(iconSize) as LayerDrawable
