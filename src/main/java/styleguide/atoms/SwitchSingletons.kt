/*
 * Holds one composable lambda that draws a check icon at the Material 3 switch icon size. Its null
 * content description marks the icon as decorative for accessibility services.
 */
package styleguide.atoms

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check

internal object SwitchSingletons {
    // Stable lambda to avoid re-creating the icon lambda on each composition
    val switchContent: @Composable (() -> Unit) = {
        Icon(
            imageVector = Icons.Filled.Check,
            contentDescription = null,
            modifier = Modifier.size(androidx.compose.material3.SwitchDefaults.IconSize),
        )
    }
}
