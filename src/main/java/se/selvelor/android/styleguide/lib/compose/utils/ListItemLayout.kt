package se.selvelor.android.styleguide.lib.compose.utils

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * A list row: startContent takes the width endContent leaves, endContent sits at the end. Both are
 * aligned as alignedText says (a Text style's alignment, otherwise centred).
 */
@Composable
fun ListItemLayout(
    startContent: @Composable (Modifier) -> Unit,
    endContent: @Composable (Modifier) -> Unit,
    alignedText: ListItemText? = null,
) {
    val alignment = (alignedText as? ListItemText.Text)?.alignment ?: Alignment.CenterVertically
    Row(Modifier.fillMaxWidth(), verticalAlignment = alignment) {
        startContent(Modifier.weight(1f))
        endContent(Modifier)
    }
}
