/*
 * Draws a full-width 1 dp divider in the divider colour, clipped to the model's card shape and
 * padded by modelPadding. Callers may omit the model to get a default Separator.
 */
package app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import card.shape.cardShape
import components.Separator
import se.selvelor.android.styleguide.lib.compose.utils.modelPadding
import resources.ColorResources

@Composable
fun SGAreaSeparator(model: Separator = Separator()) {
    Divider(
        modifier = Modifier
            .fillMaxWidth()
            .cardShape(model.shape)
            .modelPadding(model),
        thickness = 1.dp,
        color = colorResource(ColorResources.dividerColor)
    )
}
