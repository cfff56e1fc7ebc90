/*
 * Shows a block's buttons as a top-aligned stack of centred, full-width rows, each holding up to
 * three buttons. The column's padding comes from the model. Each button's width rule depends on
 * how many buttons its row holds.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import se.selvelor.android.styleguide.lib.compose.utils.modelPadding
import components.ButtonRowBlock
import styleguide.atoms.SGAButton

@Composable
fun SGButton(model: ButtonRowBlock) {
    Column(
        modifier = Modifier.modelPadding(model),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Buttons are laid out in rows of at most three
        model.buttons
            .chunked(3)
            .forEach { chunk ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(Alignment.CenterVertically),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Every button except the last in its row gets 10dp of end padding, so gaps
                    // appear only between neighbouring buttons.
                    chunk.forEachIndexed { index, buttonProps ->

                        val buttonModifier = Modifier
                            .padding(end = if (index < chunk.lastIndex) 10.dp else 0.dp)

                        // Rows of two or three split the width equally through weight(1f). For
                        // example, seven buttons chunk into rows of 3, 3 and 1. The single button
                        // in the last row keeps its own width, and the row centres it.
                        val widthModifier = when (chunk.size) {
                            2 -> buttonModifier.fillMaxWidth().weight(1f)
                            3 -> buttonModifier.weight(1f)
                            else -> buttonModifier.wrapContentHeight()
                        }

                        SGAButton(
                            props = buttonProps,
                            modifier = widthModifier
                        )
                    }
                }
            }
    }
}
