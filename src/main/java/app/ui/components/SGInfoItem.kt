/*
 * Renders an info block as a surface holding an optional heading and then a padded column of
 * label–value rows. The heading appears whenever it is present, but the padded row column is drawn
 * only when the model has at least one row.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.actions.ListItemProps
import card.shape.backgroundColor
import components.InfoItemBlock
import se.selvelor.android.styleguide.lib.compose.utils.modelPadding
import styleguide.atoms.LabelValue

@Composable
fun SGInfoItem(
    modifier: Modifier = Modifier,
    model: InfoItemBlock
) {
    // Keyed on model, so the emptiness check reruns only when a model unequal to the previous one
    // is passed.
    val isAnyContent = remember(model) { model.labelValueRows.isNotEmpty() }
    val surfaceColor = backgroundColor()
    Surface(
        modifier = modifier,
        color = surfaceColor
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            model.header?.let { pageHeading(model = it) }
            // With no rows the lambda returns early after a zero-height spacer, so the
            // modelPadding column is never emitted and no padding is added below the heading.
            if (!isAnyContent) {
                Spacer(modifier = Modifier.height(0.dp))
                return@Column
            }
            Column(
                modifier = Modifier.fillMaxWidth().modelPadding(model),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Rows keep list order and are spaced 4dp apart. Each one is forced to vertical
                // orientation.
                model.labelValueRows.forEach { listItemModel ->
                    LabelValue(props = listItemModel, pOrientation = ListItemProps.Orientation.VERTICAL)
                }
            }
        }

    }
}
