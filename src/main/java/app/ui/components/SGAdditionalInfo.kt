/*
 * Draws an InfoText as full-width text on a Surface with the transparent card background colour,
 * padded according to the model.
 */
package app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.material.Surface
import card.shape.CardTheme
import card.shape.backgroundColor
import components.InfoText
import se.selvelor.android.styleguide.lib.compose.utils.modelPadding
import resources.ColorResources
import styleguide.atoms.SGAText

@Composable
fun SGAdditionalInfo(model: InfoText) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .modelPadding(model),
        color = backgroundColor(CardTheme.TRANSPARENT)
    ) {
        // Only the text and the padding come from the model; the text colour is fixed.
        SGAText(
            text = model.text,
            color = ColorResources.textDefault
        )
    }
}
