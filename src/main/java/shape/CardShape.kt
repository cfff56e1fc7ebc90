/*
 * Turns a ShapePosition into a Compose RoundedCornerShape sized by the corner radius resource,
 * which is read during composition.
 */
package shape

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import resources.DimenResources

@Composable
fun ShapePosition.getShape(): RoundedCornerShape {
    val radius = dimensionResource(DimenResources.cornerRadius)
    // With a radius of 8.dp, TOP rounds only the two top corners (8, 8, 0, 0) and BOTTOM only the
    // two bottom ones (0, 0, 8, 8); NO_SHAPE falls to else and is rounded on all four corners like
    // SINGLE.
    return when (this) {
        ShapePosition.TOP -> RoundedCornerShape(radius, radius, 0.dp, 0.dp)
        ShapePosition.MIDDLE -> RoundedCornerShape(0.dp)
        ShapePosition.BOTTOM -> RoundedCornerShape(0.dp, 0.dp, radius, radius)
        ShapePosition.SINGLE -> RoundedCornerShape(radius)
        else -> RoundedCornerShape(radius)
    }
}
