/*
 * Draws a legend block as a vertical column of legend items, styled by the block's card style and
 * padding. Items are spaced apart, and the whole column is hidden from accessibility services when
 * labels are switched off.
 */
package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import components.LegendBlock
import card.applyCardStyle
import se.selvelor.android.styleguide.lib.compose.utils.modelPadding
import styleguide.R
import styleguide.atoms.Legend

/*
 * Legend Items
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun renderLegend(model: LegendBlock) {
    // The test is against false, so a null showLabels keeps the legend readable by accessibility
    // services.
    val modifier = if (model.showLabels == false) {
        Modifier.semantics {
            invisibleToUser()
        }
    } else {
        Modifier
    }

    Column(
        modifier
            .applyCardStyle(model.cardStyle)
            .modelPadding(model)
    ) {
        // Only the gaps between items get the spacing dimension. With three items, the first two
        // get bottom padding and the third gets zero.
        for (i in 0 until model.legends.size) {
            Legend(
                props = model.legends[i],
                modifier = Modifier.padding(
                    bottom = if (i < model.legends.size - 1) dimensionResource(R.dimen.legend_item_spacing) else 0.dp
                ),
            )
        }
    }
}
