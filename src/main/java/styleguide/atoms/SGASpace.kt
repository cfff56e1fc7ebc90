/*
 * Inserts a fixed gap. HORIZONTAL sets only the width to size.size, and any other orientation sets
 * only the height, so the spacer takes no room on the other axis.
 */
package styleguide.atoms

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import spacing.SpaceSize

@Composable
internal fun Space(size: SpaceSize = SpaceSize.X_LARGE, orientation: Orientation = Orientation.VERTICAL) {
    Spacer(
        modifier =
            if (orientation == Orientation.HORIZONTAL) Modifier.width(size.size)
            else Modifier.height(size.size),
    )
}
