package styleguide.atoms

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import u.t

/**
 * Holds the switch icon content in a single object, so every switch shares one lambda instance.
 */
internal object SwitchSingletons {
    // Stable lambda to avoid re-creating the icon lambda on each composition
    val switchContent: @Composable (() -> Unit) = {
        Icon(
            imageVector = e0.b_2.a(d0.a_2.a_3.a),
            contentDescription = null,
            modifier = Modifier.t(androidx.compose.material3.k0_2.a.b()),
        )
    }
}
