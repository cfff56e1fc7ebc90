/*
 * Draws a Material 3 button that acts as a toggle chip: the fill and text colours follow
 * props.selectedState, and both a tap and an accessibility click call props.onClick with the same
 * props. The composable keeps no state of its own; it reads selectedState.value while composing,
 * so the colours match that value at each recomposition.
 */
package styleguide.atoms

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import app.actions.SgaChipProps
import resources.ColorResources
import spacing.SpaceSize
import modifiers.withTag as testTag

@Composable
fun SGAToggleButton(
    props: SgaChipProps,
    modifier: Modifier = Modifier
) {
    Button(onClick = { props.onClick(props) },
        modifier = modifier
            .padding(horizontal = SpaceSize.X3_LARGE.size,
                vertical = SpaceSize.X_LARGE.size
            )
            .testTag(props.testTag)
            .semantics (
                mergeDescendants = false
            ){
                // Falls back to the visible text when no contentDescription is given, so screen
                // readers still get a label.
                contentDescription = props.contentDescription ?: props.text
                // The action label takes contentDescription without the text fallback; returning
                // true reports the click as handled.
                onClick(label = props.contentDescription){
                    props.onClick(props)
                    true
                }
            },
        shape = RoundedCornerShape(SpaceSize.X_SMALL.size),
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(if (props.selectedState.value) ColorResources.PRIMARY else ColorResources.SURFACE)
        ),
        contentPadding = PaddingValues(SpaceSize.X_SMALL.size)) {
        SGAText(text = props.text, color = if (props.selectedState.value) ColorResources.ON_PRIMARY else ColorResources.ON_SURFACE)
    }
}
