/*
 * Draws a dismiss control by handing SGAIconButton the style guide's dismiss drawable, plus the
 * tint, icon size, touch-target flags and click callback from DismissButtonProps. When
 * props.shadow is set, a radial gradient background is added to the caller's modifier first.
 * Semantics are then layered on top of it.
 */
package styleguide.atoms

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import app.actions.DismissButtonProps
import app.actions.IconProps
import se.selvelor.android.styleguide.lib.R

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SGADismissButton(
    props: DismissButtonProps,
    modifier: Modifier = Modifier
) {
    // Radial glow behind the icon, reaching 5dp past its edge
    val modifierWithShadow = if (props.shadow) {
        // Width is read as dp and converted to pixels, because the gradient radius is in pixels;
        // e.g. width 24 at density 2 gives 48px, so radius = 48 / 2 + 10 = 34px.
        val iconSizePx = with(LocalDensity.current) { props.dismissIconSize.iconSize.width.dp.toPx() }
        val paddingPx = with(LocalDensity.current) { 5.dp.toPx() }
        // This background comes before the end padding that SGAIconButton appends, so it fills the
        // padded bounds and the gradient is centred on them.
        modifier.background(
            brush = Brush.radialGradient(
                colors = listOf(colorResource(R.color.sga_dismiss_button_shadow), Color.Transparent),
                radius = iconSizePx / 2.0f + paddingPx
            )
        )
    } else modifier

    SGAIconButton(
        props = IconProps(
            R.drawable.sga_icon_dismiss,
            tintColorRes = props.tintColor,
            iconSize = props.dismissIconSize.iconSize
        ),
        modifier = modifierWithShadow.semantics {
                // Hides the button from accessibility services, while an optional test tag still
                // lets UI tests locate it.
                invisibleToUser()
                // A null testTag leaves the node untagged.
                props.testTag?.let {
                    testTag = it
                }
        },
        ignoreWidth = props.ignoreWidth,
        ignoreHeight = props.ignoreHeight,
        onIconClicked = { props.onItemClicked() },
    )
}
