/*
 * Lays out a model's small buttons in rows of at most three, each row filling the width with
 * buttons spread evenly and centred, while smallButton wraps those rows in a column padded from
 * the model.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import components.SmallButton
import resources.R
import se.selvelor.android.styleguide.lib.compose.utils.modelPadding as modelPaddingModifier
import styleguide.atoms.SmallButton as SGASmallButton

/**
 * The given modifier is applied to every row, not to one shared container.
 */
@Composable
fun drawSmallButtons(model: SmallButton, modifier: Modifier = Modifier) {
    // At most three buttons per row
    val groupedButtons = model.buttons.chunked(3)
    // Seven buttons, for example, become chunks of 3, 3 and 1, giving three rows with a single
    // button in the last.
    groupedButtons.forEach { buttons ->
        Row(
            horizontalArrangement = Arrangement.SpaceEvenly,
            modifier = modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally, unbounded = true),
        ) {
            // Every button except the last in its row gets spacingSmall end padding, so a row of
            // three has two gaps.
            buttons.forEachIndexed { index, smallButton ->
                val endPadding = if (index < buttons.size - 1) dimensionResource(R.dimen.spacingSmall) else 0.dp
                SGASmallButton(props = smallButton, modifier = Modifier.padding(end = endPadding))
            }
        }
    }
}

@Composable
fun smallButton(
    model: SmallButton,
) {
    Column(
        modifier = Modifier.modelPaddingModifier(model),
        verticalArrangement = Arrangement.Top,
    ) {
        drawSmallButtons(model)
    }
}
