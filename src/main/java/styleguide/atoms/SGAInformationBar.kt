/*
 * Lays out an information bar as one row: a column on the left holds an optional label-value and
 * an optional special text, and an optional small button sits after it. Every piece is optional
 * and driven only by the nullable fields of the props.
 */
package styleguide.atoms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.actions.InformationBarProps
import resources.DimenResources

@Composable
fun renderInformationBar(props: InformationBarProps) {
    val padding = dimensionResource(DimenResources.informationBarPadding)
    // When applyPadding is true, the bar is padded on all four sides. When it is false, only the
    // top and bottom are padded, so the content lines up with its parent's side edges.
    val modifier = when (props.applyPadding) {
        true -> Modifier.padding(padding)
        false -> Modifier.padding(vertical = padding)
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the text column all the width the button leaves over, which keeps the
        // button pushed to the end of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each text part is drawn only when non-null; if both are null the column stays empty
            // but still takes the spare width.
            props.labelValue?.also { LabelValue(it) }
            props.specialText?.also { SpecialText(props = it) }
        }
        // The button gets spacing on its start side only, separating it from the text column.
        props.button?.also {
            SmallButton(
                props = it,
                modifier = Modifier.padding(start = dimensionResource(DimenResources.informationBarButtonSpacing)),
            )
        }
    }
}
