/*
 * Shows an error message from its model only when the text has visible content, inside a
 * transparent-themed box that applies the model's padding and tag.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import components.ErrorText as ErrorTextModel
import se.selvelor.android.styleguide.lib.compose.utils.modelPadding
import styleguide.atoms.SGAErrorText
import card.shape.CardTheme
import card.shape.backgroundColor
import modifiers.withTag

@Composable
fun ErrorText(model: ErrorTextModel) {
    // Null, empty or whitespace-only text draws nothing at all, so the box and its padding take no
    // space.
    if (!model.text.isNullOrBlank()) {
        Box(Modifier.background(backgroundColor(CardTheme.TRANSPARENT)).modelPadding(model).withTag(model.tag)) {
            SGAErrorText(text = model.text)
        }
    }
}
