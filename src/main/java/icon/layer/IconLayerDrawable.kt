package icon.layer

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import icon.size.IconSize

/** Wraps [drawable] in a layer drawable whose intrinsic size is the dp size of [iconSize]. */
fun createIconLayerDrawable(drawable: Drawable, iconSize: IconSize): LayerDrawable {
    val density = Resources.getSystem().displayMetrics.density
    return LayerDrawable(arrayOf(drawable.mutate())).apply {
        setLayerSize(0, (iconSize.width * density).toInt(), (iconSize.height * density).toInt())
    }
}
