/*
 * Renders a toggle group block as a horizontally scrollable row of toggle buttons. The background
 * is the default card colour when the block's elements contain a space element, and transparent
 * otherwise.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import components.ToggleGroupBlock
import card.shape.CardTheme
import card.applyCardStyle
import card.shape.backgroundColor as cardBackgroundColor
import app.ui.element.SpaceElement
import se.selvelor.android.styleguide.lib.compose.utils.modelPadding
import spacing.SpaceSize
import styleguide.atoms.SGAToggleButton

@Composable
fun renderToggleGroup(
    model: ToggleGroupBlock,
    modifier: Modifier = Modifier
) {
    val scrollState = rememberScrollState()

    // A null elements list, or one without any SpaceElement, leaves isPromoStrip false.
    val isPromoStrip = model.elements?.asSequence()?.filterIsInstance<SpaceElement>()?.firstOrNull() != null

    val backgroundColor = if (isPromoStrip) {
        cardBackgroundColor()
    } else {
        cardBackgroundColor(CardTheme.TRANSPARENT)
    }

    Row(
        modifier = modifier
            .horizontalScroll(scrollState)
            .background(backgroundColor)
            .modelPadding(model)
            .applyCardStyle(model.cardStyle)
    ) {
        // Every button except the last gets a small end gap. With no buttons, lastIndex is -1 and
        // nothing is drawn.
        val lastIndex = model.buttonStates.size - 1
        model.buttonStates.forEachIndexed { index, chip ->
            SGAToggleButton(
                props = chip,
                modifier = if (index != lastIndex) Modifier.padding(end = SpaceSize.X_SMALL.size) else Modifier
            )
        }
    }
}
