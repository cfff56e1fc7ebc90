/*
 * Lists shape positions and builds a pixel-based RoundedCornerShape for one, with null meaning no
 * shape.
 */
package shape

import android.content.Context
import androidx.compose.foundation.shape.RoundedCornerShape
import resources.DimenResources

enum class ShapePosition {
    TOP, MIDDLE, BOTTOM, SINGLE, NO_SHAPE;

    /**
     * The result depends only on the argument, not the receiver; getDimension yields pixels, and a
     * null or NO_SHAPE argument returns null.
     */
    fun cornerShape(context: Context, shapePosition: ShapePosition?): RoundedCornerShape? {
        val radius = context.resources.getDimension(DimenResources.cornerRadius)
        return when (shapePosition) {
            TOP -> RoundedCornerShape(radius, radius, 0f, 0f)
            MIDDLE -> RoundedCornerShape(0f)
            BOTTOM -> RoundedCornerShape(0f, 0f, radius, radius)
            SINGLE -> RoundedCornerShape(radius)
            else -> null
        }
    }
}
