/*
 * Renders a switch row, and the model's style picks its layout. A Surface paints the model's
 * background, a Row applies the tag and the style's padding, and defaultSwitch or subSwitch fills
 * that Row. Both variants give the text column weight 1, so it gets the width that is left after
 * the switch is measured. The switch therefore stays at the end while long labels wrap. The label
 * colour follows model.switch.isEnabled in both variants.
 */
package app.ui.components

import typography.SgaTypography
import spacing.SpaceSize
import card.shape.backgroundColor
import se.selvelor.android.styleguide.lib.compose.utils.getPadding
import modifiers.withTag
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import components.SwitchBlock
import components.SwitchBlock.SwitchStyle
import icon.size.IconSize
import app.actions.IconProps
import styleguide.atoms.SGAIcon
import styleguide.atoms.SGAText
import styleguide.atoms.SGASwitch
import styleguide.atoms.SGAErrorText
import styleguide.atoms.AdditionalText
import styleguide.atoms.SpecialText
import resources.ColorResources
import resources.DimenResources

@Composable
fun switchComponent(
    model: SwitchBlock
) {
    Surface(
        color = backgroundColor(model.background)
    ) {
        val verticalAlignment = Alignment.CenterVertically
        // The four sides each come from stylePadding.getPadding() and are applied inside the
        // Surface, so the background also covers the padding.
        val paddingModifier = Modifier
            .withTag(model.tag)
            .padding(
                start = model.stylePadding.getPadding().start,
                top = model.stylePadding.getPadding().top,
                end = model.stylePadding.getPadding().end,
                bottom = model.stylePadding.getPadding().bottom
            )
        Row(
            modifier = paddingModifier,
            verticalAlignment = verticalAlignment
        ) {
            // Both branches run in RowScope, which is what lets them use Modifier.weight.
            when (model.style) {
                SwitchStyle.DEFAULT -> {
                    defaultSwitch(model)
                }
                SwitchStyle.SUB -> {
                    subSwitch(model)
                }
            }
        }
    }
}

@Composable
private fun RowScope.defaultSwitch(
    model: SwitchBlock
) {
    // Weight 1 makes this column take all the width the trailing switch leaves.
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The icon appears only when model.icon is non-null, with X_SMALL end padding to
            // separate it from the label.
            model.icon?.let {
                SGAIcon(
                    modifier = Modifier.padding(end = SpaceSize.X_SMALL.size),
                    props = IconProps(
                        iconGraphic = it,
                        iconSize = IconSize.SMALL
                    )
                )
            }
            // A disabled switch greys out its label; an enabled one uses labelEnabled with the
            // default typography.
            SGAText(
                model.key,
                color = if (model.switch.isEnabled)
                    ColorResources.labelEnabled
                else ColorResources.labelDisabled,
                style = SgaTypography.defaultStyle(),
            )
        }
        // Optional lines stack under the label in this order: labelStyle text, status, then error
        // text. Each one is skipped when it is null.
        model.labelStyle?.let {
            AdditionalText(it)
        }
        model.status?.let {
            SpecialText(
                props = it
            )
        }
        // The error text appears only when onText is set.
        model.onText?.let {
            SGAErrorText(
                text = it
            )
        }
    }
    // Only the start edge is padded, to space the switch from the text; the other edges stay zero,
    // so the row's own padding sets them.
    SGASwitch(
        props = model.switch,
        modifier = Modifier.padding(
            start = dimensionResource(DimenResources.switchStartPadding),
            top = 0.dp,
            end = 0.dp,
            bottom = 0.dp
        )
    )
}

/**
 * This is the reduced variant: a single label with no icon, no extra lines and no style argument.
 */
@Composable
private fun RowScope.subSwitch(
    model: SwitchBlock
) {
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The enabled colour differs from the default variant (subLabelEnabled), while the
            // disabled colour is the same labelDisabled.
            SGAText(
                model.key,
                color = if (model.switch.isEnabled)
                    ColorResources.subLabelEnabled
                else ColorResources.labelDisabled,
            )
        }
    }
    // The switch is placed exactly as in defaultSwitch.
    SGASwitch(
        props = model.switch,
        modifier = Modifier.padding(
            start = dimensionResource(DimenResources.switchStartPadding),
            top = 0.dp,
            end = 0.dp,
            bottom = 0.dp
        ))
}
