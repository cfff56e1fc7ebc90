/*
 * Renders a Material 3 switch whose checked value lives in a mutable state holder supplied by the
 * props. A tap writes the new value into that holder, then reports it through switchAction.
 * Accessibility clicks report the value too, but leave the holder unchanged. The colors come from
 * app color resources, with faded variants for the disabled state.
 */
package styleguide.atoms

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import app.actions.SgaSwitchProps
import modifiers.withTag
import resources.ColorResources
import app.message.StringResources

@Composable
fun SGASwitch(
    props: SgaSwitchProps,
    modifier: Modifier = Modifier,
) {
    // The holder is fetched again only when a different props object arrives, so writes made
    // between recompositions go into the same holder the props carry.
    val checkedState = remember(props) { props.checkedState }
    val contentDescription =
        props.actionContentDescription ?: stringResource(StringResources.switchToggleLabel)

    // An icon shows on the thumb only while checked. When unchecked, null leaves the thumb bare.
    val gapContent =
        if (checkedState.value) {
            SwitchSingletons.switchContent
        } else {
            null
        }

    Switch(
        checked = checkedState.value,
        onCheckedChange = { isChecked ->
            checkedState.value = isChecked
            props.switchAction(isChecked)
        },
        modifier = modifier
            .withTag(props.testTag)
            .semantics {
                // The label is the caller's description or a default toggle string. The action
                // passes the negation of props.isChecked, not checkedState, and returning true
                // marks it handled.
                onClick(label = contentDescription) {
                    props.switchAction(!props.isChecked)
                    true
                }
            },
        thumbContent = gapContent,
        enabled = props.isEnabled,
        colors = createSwitchColor(),
    )
}

@Composable
private fun createSwitchColor(): SwitchColors {
    val checkedThumbColor = colorResource(ColorResources.switchCheckedThumb)
    val checkedTrackColor = colorResource(ColorResources.switchCheckedTrack)
    val uncheckedTrackColor = colorResource(ColorResources.switchUncheckedTrack)
    val uncheckedThumbColor = colorResource(ColorResources.switchUncheckedThumb)
    // The disabled colors reuse the enabled ones at reduced alpha: 0.12 for the tracks, checked
    // icon and border, and 0.38 for the unchecked thumb. The checked icon shares the checked track
    // color.
    return SwitchDefaults
        .colors(
            checkedThumbColor = checkedThumbColor,
            checkedTrackColor = checkedTrackColor,
            checkedIconColor = checkedTrackColor,
            uncheckedThumbColor = uncheckedThumbColor,
            uncheckedTrackColor = uncheckedTrackColor,
            uncheckedBorderColor = uncheckedThumbColor,
            disabledCheckedTrackColor = checkedTrackColor
                .copy(alpha = 0.12f),
            disabledCheckedIconColor = checkedTrackColor
                .copy(alpha = 0.12f),
            disabledUncheckedThumbColor = uncheckedThumbColor
                .copy(alpha = 0.38f),
            disabledUncheckedTrackColor = uncheckedTrackColor
                .copy(alpha = 0.12f),
            disabledUncheckedBorderColor = uncheckedThumbColor
                .copy(alpha = 0.12f),
        )
}
