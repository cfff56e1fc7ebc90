package styleguide.tokens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The style guide's size tokens of components (minimum sizes and corner radii). */
enum class ComponentSize(val dp: Dp) {
    LARGE(32.dp),
    X3_LARGE(48.dp),
}
