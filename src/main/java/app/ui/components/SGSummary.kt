/*
 * Renders a summary card: a surface colored from the model's background, holding an optional
 * heading, label–value items, information bars divided by separators, and a small footer button.
 * Each section is skipped when its model field is null. The model's padding is split across two
 * nested columns, and Separator draws a full-width strip in the style guide's background color.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import app.actions.InformationBarProps
import card.shape.backgroundColor
import components.CardBlock
import se.selvelor.android.styleguide.lib.compose.utils.getPadding as resolvePadding
import styleguide.R
import styleguide.atoms.renderInformationBar as SGAInformationBar
import styleguide.atoms.Space
import styleguide.atoms.LabelValue
import spacing.SpaceSize

@Composable
private fun InformationBars(list: List<InformationBarProps>) {
    // A medium space and a separator come before the first bar, and each bar is followed by a
    // separator, so 3 bars yield 4 separators. An empty list renders nothing.
    list.forEachIndexed { index, item ->
        if (index == 0) {
            Space(size = SpaceSize.MEDIUM)
            Separator()
        }
        SGAInformationBar(item)
        Separator()
    }
}

@Composable
fun SGSummary(model: CardBlock) {
    val modelPadding = model.padding.resolvePadding()
    Surface(
        color = backgroundColor(model.background)) {
        Column(
            modifier = Modifier
                .padding(
                    start = modelPadding.start,
                    top = modelPadding.top,
                    bottom = modelPadding.bottom
                )
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            model.headerCopy?.let { pageHeading(model = it) }
            // End padding is applied here, while the outer column takes start, top and bottom
            // padding. As a result, the heading is not inset at the end, but items, bars and
            // footer are.
            Column(
                modifier = Modifier
                    .padding(end = modelPadding.end),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                model.items?.forEach { LabelValue(props = it) }

                model.linksCopy?.let { InformationBars(it) }

                model.footerCopy?.let { smallButton(it) }
            }
        }
    }
}

@Composable
fun Separator() {
    val color = colorResource(R.color.background)
    // Height comes from the space_small dimension, and the empty content leaves only the colored
    // fill.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(R.dimen.space_small)),
        color = color
    ) {}
}
