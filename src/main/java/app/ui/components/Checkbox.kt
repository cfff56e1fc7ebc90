/*
 * Renders a checkbox row with an optional label, then an indented column for special text and an
 * error subtitle, on a surface using the card background colour. The start and top padding are a
 * fixed 2dp, the end padding comes from the model, and the bottom shrinks to 2dp when nothing is
 * shown below the row.
 */
package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import components.CheckboxItem
import res.Palette
import se.selvelor.android.styleguide.lib.compose.utils.getPadding
import card.shape.backgroundColor
import modifiers.withTag
import styleguide.atoms.SGACheckbox
import styleguide.atoms.SGAErrorText
import styleguide.atoms.SpecialText as SGASpecialText
import styleguide.atoms.SGAText

/**
 * This is the indent of the secondary text column; with the 2dp start padding added it gives 50dp,
 * so those texts start past the checkbox.
 */
private val size = 48.dp

@Composable
internal fun Checkbox(model: CheckboxItem) {
    Surface(
        color = backgroundColor()
    ) {
        val horizontalPadding = 2.dp
        // Full bottom padding only when an error or special text is shown below the checkbox
        val verticalPadding: Dp = if (!model.subtitle.isNullOrEmpty()) {
            model.getPadding().bottom
        } else if (!model.checkState?.specialText.isNullOrEmpty()) {
            model.getPadding().bottom
        } else {
            horizontalPadding
        }
        val modifier = Modifier
            .padding(
                start = horizontalPadding,
                top = horizontalPadding,
                end = model.getPadding().end,
                bottom = verticalPadding
            )
            .fillMaxWidth()
            .withTag(model.tag)
        Column(modifier = modifier) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                SGACheckbox(
                    props = model.checkbox,
                    modifier = Modifier
                )

                // The label colour follows model.checkbox.isChecked on every recomposition, using
                // the checked palette entry when true and the unchecked one otherwise; with no
                // label, the row holds only the checkbox.
                model.label?.let {
                    SGAText(
                        text = it,
                        color = if (model.checkbox.isChecked) Palette.checkedLabel else Palette.uncheckedLabel
                    )
                }
            }

            Column(
                modifier = Modifier.padding(
                    start = size + horizontalPadding
                )
            ) {
                // Special text is placed above the error subtitle, and each is skipped only when
                // its value is null, so an empty non-null string is still passed on and takes up
                // its slot.
                model.checkState?.let {
                    SGASpecialText(props = it)
                }

                model.subtitle?.let {
                    SGAErrorText(text = it)
                }
            }
        }
    }
}
