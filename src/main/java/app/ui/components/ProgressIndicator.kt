/*
 * Shows a linear progress bar followed by a "current separator total" text in one full-width row,
 * both driven by the model's current and total. createAnimator animates the bar's fraction, so a
 * new model value eases in from the previous position instead of jumping. Screen readers get a
 * localized description built from the same two numbers instead of the visible text.
 */
package app.ui.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import components.ProgressIndicator
import resources.DimenResources
import res.NumpadStrings
import res.Palette
import se.selvelor.android.styleguide.lib.compose.utils.modelPadding
import resources.ColorResources
import modifiers.withTag
import typography.SgaTextStyles
import styleguide.atoms.SGAText

@Composable
public fun ProgressIndicator(model: ProgressIndicator) {
    val textStyle = SgaTextStyles.progress()
    val generalDescription: String =
        stringResource(
            NumpadStrings.progressContentDescription,
            model.current.toString(),
            model.total.toString()
        )
    val modifier = Modifier
        .fillMaxWidth()
        .modelPadding(model)
        .background(colorResource(ColorResources.TRANSPARENT))
        .withTag(model.tag)
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Half the font size minus the indicator's stroke width
        val topPadding = (textStyle.fontSize.value * 0.5f - ProgressIndicatorDefaults.StrokeWidth.value).dp
        // weight(1f) lets the bar fill whatever width the text leaves. The top padding uses
        // fontSize.value as a plain number, so a 16sp font with a 4dp stroke gives 16 × 0.5 − 4 =
        // 4dp.
        LinearProgressIndicator(
            progress = createAnimator(model).value,
            modifier = Modifier
                .padding(top = topPadding, end = dimensionResource(DimenResources.progressEndSpacing))
                .clip(RoundedCornerShape(8.dp))
                .weight(1f),
            color = colorResource(Palette.progressIndicator),
            backgroundColor = colorResource(Palette.progressTrack)
        )
        // The visible text reads like "3 <separator> 4", while its contentDescription is replaced
        // by the resource string formatted with current and total.
        SGAText(
            text = String.format(
                "%s %s %s",
                model.current,
                stringResource(NumpadStrings.progressSeparator),
                model.total
            ),
            modifier = Modifier.semantics(mergeDescendants = false) {
                this@semantics.contentDescription = generalDescription
            },
            style = textStyle
        )
    }
}

/**
 * Animates current / total, for example 3 / 4 = 0.75, over 300ms with FastOutSlowIn easing. The
 * first composition starts at the target, and each later change animates from the value currently
 * shown.
 */
@Composable
private fun createAnimator(model: ProgressIndicator): State<Float> {
    val progress = animateFloatAsState(
        targetValue = (model.current.toFloat() / model.total),
        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing)
    )
    return progress
}
