package card.shape

import android.content.res.Configuration
import androidx.compose.material.Card as MaterialCard
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import modifiers.withTag

/** True when the configuration is in night (dark) mode. */
fun isDark(configuration: Configuration): Boolean =
    (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

/** Draws [content] in a card, keyed by [key] (a block's model key) and tagged with [label]. */
@Composable
fun Card(key: String, label: String?, content: @Composable () -> Unit) = key(key) {
    MaterialCard(Modifier.withTag(label), content = content)
}
