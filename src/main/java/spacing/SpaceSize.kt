package spacing

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The style guide's spacing scale, from no space up to the largest gap. */
enum class SpaceSize(val size: Dp) {
    NONE(0.dp),
    X2_SMALL(4.dp),
    X_SMALL(8.dp),
    SMALL(12.dp),
    MEDIUM(16.dp),
    LARGE(24.dp),
    X_LARGE(32.dp),
    X3_LARGE(48.dp),
}
