/*
 * Draws an information block as a full-width column on the card blue background: a heading, then
 * each body string as its own text line. modelPadding is chained after the background, so the
 * colour fills the full width and any inset it adds sits inside it.
 */
package app.ui.components

import modifiers.withTag
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import card.shape.CardTheme
import se.selvelor.android.styleguide.lib.compose.utils.modelPadding
import spacing.SpaceSize
import components.InformationBlock as InfoBlockModel
import components.Block
import styleguide.atoms.SGAText

@Composable
fun renderInformationBlock(model: InfoBlockModel) {
    val rowModifier = Modifier
        .fillMaxWidth()
        .background(
            color = colorResource(CardTheme.BLUE.colorRes)
        )
        .withTag(model.tag)
    val displayModifier = rowModifier.modelPadding(model)
    Column(
        modifier = displayModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Padding is turned off on the heading so that the column's modelPadding alone sets its
        // inset.
        AreaHeading(model.infoBlock, Block.Padding.NoPadding)
        model.body.map {
            // Each body entry is spaced X_SMALL below the item above it.
            SGAText(
                it,
                modifier = Modifier.padding(top = SpaceSize.X_SMALL.size)
            )
        }
    }
}
