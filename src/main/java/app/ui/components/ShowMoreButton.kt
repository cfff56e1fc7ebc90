/*
 * Renders a full-width button without elevation from a ShowMoreButton model. The button shows the
 * model key's text and calls onItemClicked when tapped. Its merged semantics node carries a
 * labelled click action built from the key's text, so accessibility services announce what the
 * click does. The text child supplies the content description.
 */
package app.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import components.ShowMoreButton as ShowMoreButtonModel
import se.selvelor.android.styleguide.lib.compose.utils.modelPadding
import styleguide.atoms.SGAText
import styleguide.theme.resolveColor
import modifiers.withTag

@Composable
fun ShowMoreButton(model: ShowMoreButtonModel) = with(model) {
    Button(
        colors = ButtonDefaults.buttonColors(backgroundColor = resolveColor()),
        shape = MaterialTheme.shapes.small,
        contentPadding = PaddingValues().modelPadding(model),
        modifier = Modifier.withTag(tag).semantics(mergeDescendants = true) {
            // The accessibility click label is key.text, and it calls the same onItemClicked as
            // the visual onClick. Returning true marks the click as handled. If key is null, no
            // labelled action is added.
            model.key?.let { label -> onClick(label = label.text) { onItemClicked(); true } }
        }.fillMaxWidth(),
        onClick = { onItemClicked() },
        elevation = null,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            SGAText(
                key.text,
                Modifier.semantics {
                    // Uses the key's contentDescription when set; otherwise the screen reader
                    // reads the displayed text.
                    contentDescription = model.key.contentDescription ?: model.key.text
                })
        }
    }
}
